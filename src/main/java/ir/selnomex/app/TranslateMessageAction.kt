/*
 * Marks a message as being translated in the shared map, then translates it online in a coroutine
 * and overwrites that entry with the result.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Translate action: sends message text to online translation and shows the result. */
internal class TranslateMessageAction(private val message: ChatMessage, private val scope: CoroutineScope, private val actionMenuMsg: MutableState<ChatMessage?>, private val translatedMsgs: MutableState<Map<String, String>>) : () -> Unit {
    override fun invoke() {
            actionMenuMsg.value = null
            translatedMsgs.value = translatedMsgs.value + (message.id to "در حال ترجمه...")
            scope.launch {
                // Any character in U+0600..U+06FF (the Arabic block, used for Persian) makes the
                // target English; otherwise it is Persian, and the source language is auto.
                val isFa = message.text.any { it.code in 0x0600..0x06FF }
                val target = if (isFa) "en" else "fa"
                val result = OnlineBackend.translateOnline(message.text, "auto", target)
                translatedMsgs.value = translatedMsgs.value + (message.id to result)
            }
        }
}
