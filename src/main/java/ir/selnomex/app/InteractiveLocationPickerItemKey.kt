/*
 * Maps a lazy-list index to the key that the key lambda gives for that item.
 */
package ir.selnomex.app

internal class InteractiveLocationPickerItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
