/*
 * Returns k's result for the room at the given list index.
 */
package ir.selnomex.app

private class RoomKeyAt(
    private val k: (Any?) -> Any?,
    private val list: List<OnlineRoom>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = k(list[i])
}
