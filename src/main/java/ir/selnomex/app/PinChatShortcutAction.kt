package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

/** Pins this chat to the home screen as a launcher shortcut. */
internal class PinChatShortcutAction(
    private val context: Context,
    private val currentRoom: MutableState<OnlineRoom>,
) : () -> Unit {
    override fun invoke() {
        // Reads currentRoom at invoke time, so the shortcut uses the latest room data.
        ir.selnomex.app.HomeShortcutHelper.pinChatShortcut(context, currentRoom.value)
    }
}
