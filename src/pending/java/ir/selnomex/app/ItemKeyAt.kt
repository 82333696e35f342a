package ir.selnomex.app

/**
 * Turns a per-item key function into a per-index one; out-of-range indexes throw.
 */
private class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
