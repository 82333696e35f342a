package ir.selnomex.app

// Maps an item index to the key of that item.
class SavedTagKey(private val key: Function1<Any?, Any>, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * index must be within items, or the list access throws.
     */
    override operator fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
