/*
 * Puts FinglishConverter's Persian rendering of a message into the shared translation map under
 * its id, then closes the action menu.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Finglish action: converts Latin-typed Persian text to Persian letters. */
internal class FinglishConvertAction(private val message: ChatMessage, private val translatedMsgs: MutableState<Map<String, String>>, private val actionMenuMsg: MutableState<ChatMessage?>) : () -> Unit {
    override fun invoke() {
            val txt = message.text
            val converted = FinglishConverter.toPersian(txt)
            // Assigning a new map notifies observers and replaces any earlier entry for this id.
            translatedMsgs.value = translatedMsgs.value + (message.id to converted)
            actionMenuMsg.value = null
        }
}
