/*
 * Gives each index its room's key, here the room id.
 */
package ir.selnomex.app

internal class RoomsRowKeyAt(
    private val key: (OnlineRoom) -> Any,
    private val items: List<OnlineRoom>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
