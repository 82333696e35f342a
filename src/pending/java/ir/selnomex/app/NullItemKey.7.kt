package ir.selnomex.app

// Content type of every search result row: none.
internal object NullItemKey : Function1<Any?, Void?> {
    /**
     * Ignores its argument, so every row shares one content type: null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
