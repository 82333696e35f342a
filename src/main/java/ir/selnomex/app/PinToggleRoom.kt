/*
 * Returns a copy of the room with its pinned flag flipped.
 */
package ir.selnomex.app

internal object PinToggleRoom : Function1<OnlineRoom, OnlineRoom> {
    override fun invoke(room: OnlineRoom) = room.copy(isPinned = !room.isPinned)
}
