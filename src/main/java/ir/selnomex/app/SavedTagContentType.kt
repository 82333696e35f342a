package ir.selnomex.app

// Maps an item index to the content type of that item.
class SavedTagContentType(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * Same index rule as SavedTagKey; an out-of-range index throws.
     */
    override operator fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
