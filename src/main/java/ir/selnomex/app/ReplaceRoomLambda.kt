/*
 * Ignores the room passed in and always returns the captured room.
 */
package ir.selnomex.app

private class ReplaceRoomLambda(private val upd: OnlineRoom) : (OnlineRoom) -> OnlineRoom {
    override fun invoke(it: OnlineRoom): OnlineRoom = upd
}
