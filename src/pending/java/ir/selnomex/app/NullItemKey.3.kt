package ir.selnomex.app

/**
 * Returns null for every item, whatever the input.
 */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
