/*
 * Returns a copy of the room with its archived flag flipped.
 */
package ir.selnomex.app

internal object ArchiveToggleRoom : Function1<OnlineRoom, OnlineRoom> {
    override fun invoke(room: OnlineRoom) = room.copy(isArchived = !room.isArchived)
}
