package ir.selnomex.app

class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must lie within items, otherwise the list lookup throws.
     */
    override operator fun invoke(index: Int): Any? = key(items[index])
}
