/*
 * Moves the open room into the dual-chat starting room and closes it.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class MainShellCloseDualChat(
    private val activeOnlineRoom: MutableState<OnlineRoom?>,
    private val dualChatInitialRoom: MutableState<OnlineRoom?>,
) : () -> Unit {
    override fun invoke() {
        // Copy before clearing; the other order would store null here.
        dualChatInitialRoom.value = activeOnlineRoom.value
        activeOnlineRoom.value = null
    }
}
