package ir.selnomex.app

/**
 * Turns a per-item key function into a per-index one; out-of-range indexes throw.
 * Key receives the element, not the index.
 */
internal class ItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
