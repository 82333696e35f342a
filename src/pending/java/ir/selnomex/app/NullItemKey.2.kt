package ir.selnomex.app

// Default lookup that yields no value for any item.
private object NullItemKey : (Any?) -> Any? {
    /**
     * Used as a content-type lookup, it gives every chip the same null type.
     */
    override fun invoke(item: Any?): Any? = null
}
