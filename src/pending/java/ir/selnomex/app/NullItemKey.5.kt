package ir.selnomex.app

object NullItemKey : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever is passed in.
     */
    override fun invoke(item: Any?): Any? = null
}
