/*
 * Calling it puts its room into the shared state that tracks the chat-actions room.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ChatActionsRoomSetter(
    private val room: OnlineRoom,
    private val chatActionsRoom: MutableState<OnlineRoom?>,
) : Function0<Unit> {
    override fun invoke() {
        chatActionsRoom.value = room
    }
}
