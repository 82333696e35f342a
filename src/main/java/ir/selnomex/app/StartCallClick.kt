/*
 * Call-button callback that reads the current room at click time and forwards its title, its id
 * and the fixed video flag.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class StartCallClick(
    private val onStartCall: (name: String, chatId: String, isVideo: Boolean) -> Unit,
    private val isVideo: Boolean,
    private val currentRoom: MutableState<OnlineRoom>
) : () -> Unit {
    override fun invoke() {
        val room = currentRoom.value
        onStartCall(room.title, room.id, isVideo)
    }
}
