package ir.selnomex.app

/**
 * User-key wrapper used when a `key` factory is supplied:
 * key = { index -> keyFactory(items[index]) }.
 */
internal class ItemKeyOf<T>(
    private val keyFactory: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * The key comes from the item itself; keyFactory must return unique keys.
     */
    override fun invoke(index: Int): Any = keyFactory(items[index])
}
