package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Handler in `TelegramChatScreen` that opens the action menu for a selected
 * message. The lambda signature is `() -> Unit`.
 */
internal class ActionMenuOpen(
    private val msg: ChatMessage,
    private val actionMenuMsg: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() {
        // A non-null value opens the menu, replacing any message already selected.
        actionMenuMsg.value = msg
    }
}
