/*
 * Flips a room's mute state both in Store and in the room shown on screen.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

/** toggle mute در Store و در اتاق جاری */
internal class ToggleRoomMuteAction(
    private val context: Context,
    private val room: OnlineRoom,
    private val currentRoom: MutableState<OnlineRoom>,
) : () -> Unit {
    override fun invoke() {
        // RoomMuteToggle hands back a copy of the room with isMuted inverted.
        Store.updateRoom(context, room.id, RoomMuteToggle)
        // This flips currentRoom's own value, not the captured room's.
        currentRoom.value = currentRoom.value.copy(isMuted = !currentRoom.value.isMuted)
    }
}
