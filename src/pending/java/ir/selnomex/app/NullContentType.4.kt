package ir.selnomex.app

// Default content type for lazy list items.
object NullContentType : Function1<Any?, Nothing?> {
    /**
     * Every item gets the same null content type.
     */
    override fun invoke(key: Any?): Nothing? = null
}
