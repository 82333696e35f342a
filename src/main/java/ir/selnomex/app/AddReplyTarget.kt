package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Adds [msg] to the reply targets. A message holds at most two quotes (`replyToId`/`replyToId2`),
 * so a third target pushes out the oldest; a target already in the list is not added twice.
 */
internal fun addReplyTarget(context: Context, replyingToList: MutableState<List<ChatMessage>>, msg: ChatMessage) {
    val current = replyingToList.value
    if (current.any { it.id == msg.id }) return
    if (current.size >= 2) Toast.makeText(context, "حداکثر دو پیام برای پاسخ", Toast.LENGTH_SHORT).show()
    replyingToList.value = (current + msg).takeLast(2)
}
