package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Saves a reminder for tonight at 19:00 on [message], toasts a confirmation
 * and closes the action menu.
 */
class SaveReminderHandler(
    private val context: Context,
    private val room: OnlineRoom,
    private val message: ChatMessage,
    private val currentRoomState: MutableState<OnlineRoom>,
    private val actionMenuMsgState: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() {
        // remindAtLabel is a fixed display string, not a parsed time. roomTitle comes from the current
        // room state, not from room.
        val remindItem = MessageReminderItem(
            roomId   = room.id,
            roomTitle = currentRoomState.value.title,
            text     = message.text,
            remindAtLabel = "امشب ساعت ۱۹:۰۰"
        )
        FeatureStore.saveReminder(context, remindItem)
        Toast.makeText(context, "یادآور روی این پیام ثبت شد ⏰", Toast.LENGTH_SHORT).show()
        actionMenuMsgState.value = null
    }
}
