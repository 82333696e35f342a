package ir.selnomex.app

/**
 * Returns null for every input and ignores its argument. Used as a content-type lookup, it
 * gives every row the same null type.
 */
internal data object NullItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
