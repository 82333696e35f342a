/*
 * Waits briefly and deletes the message from local storage. It then clears the deleting marker,
 * reloads the room's messages and sets a banner text.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

internal suspend fun deleteMessageAfterDelay(
    context: Context,
    room: OnlineRoom,
    m: ChatMessage,
    deletingMsgId: MutableState<String?>,
    messages: MutableState<List<ChatMessage>>,
    inAppBannerMsg: MutableState<String?>
) {
    // The 240 ms pause comes before the store delete, so the marked row stays in the list until
    // the pause ends.
    delay(240L)
    Store.deleteMessageLocal(context, room.id, m.id)
    deletingMsgId.value = null
    messages.value = Store.getMessages(context, room.id)
    inAppBannerMsg.value = "پیام حذف شد"
}
