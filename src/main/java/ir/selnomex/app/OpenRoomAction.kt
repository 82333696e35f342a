/*
 * Turns a room-open callback into a no-argument click handler bound to one room.
 */
package ir.selnomex.app

fun openRoomAction(onOpenRoom: (OnlineRoom) -> Unit, room: OnlineRoom): () -> Unit = { onOpenRoom(room) }
