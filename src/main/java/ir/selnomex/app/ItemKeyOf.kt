package ir.selnomex.app

/**
 * User-key wrapper used when a `key` factory is supplied:
 * key = { index -> key(items[index]) }. The key comes from the item itself and must be unique;
 * an index outside items throws IndexOutOfBoundsException.
 */
internal class ItemKeyOf<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
