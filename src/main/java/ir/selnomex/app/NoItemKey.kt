package ir.selnomex.app

/**
 * Ignores its argument and returns null for every item, so all items share the same value.
 */
internal object NoItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
