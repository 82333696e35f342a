/*
 * Click handler for the reply bar's close button that sets the reply list to empty and the edited
 * message to null in one step.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ReplyingToClearAction(
    private val replyingToListDelegate: MutableState<List<ChatMessage>>,
    private val editingMsgDelegate: MutableState<ChatMessage?>,
) : Function0<Unit> {
    override fun invoke() {
        replyingToListDelegate.value = emptyList()
        editingMsgDelegate.value = null
    }
}
