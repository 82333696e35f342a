package ir.selnomex.app

/** Content-type key for a gallery list item, looked up by index. */
class SimpleGalleryListContentTypeFn(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Same bounds rule as the key lookup: an out-of-range index throws.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
