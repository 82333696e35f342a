package ir.selnomex.app

/**
 * Returns null for every input and ignores its argument.
 */
private data object NullItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
