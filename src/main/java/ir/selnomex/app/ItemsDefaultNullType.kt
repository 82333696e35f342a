package ir.selnomex.app

/** Default content type for lazy list items: none. */
object ItemsDefaultNullType : (Any?) -> Void? {
    /**
     * Null gives every item the same content type.
     */
    override fun invoke(it: Any?): Void? = null
}
