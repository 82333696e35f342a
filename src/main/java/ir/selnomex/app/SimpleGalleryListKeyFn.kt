package ir.selnomex.app

/** Stable key for a gallery list item, looked up by index. */
class SimpleGalleryListKeyFn(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * An index outside items throws; keys come from items, not positions.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
