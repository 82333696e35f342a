/*
 * Appends a fixed AI reply that echoes the question q to the chat, then clears the thinking flag,
 * without making any request.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class AiAssistantSend(
    private val q: String,
    private val chat: MutableState<List<Pair<String, String>>>,
    private val thinking: MutableState<Boolean>,
) {
  suspend operator fun invoke(coroutineScope: CoroutineScope) {
    // پاسخ فعلاً شبیه‌سازی شده است.
    chat.value = chat.value +
        ("AI" to
            "دستیار هوش مصنوعی به زودی فعال خواهد شد. پیام شما ثبت شد: $q")
    thinking.value = false
  }
}
