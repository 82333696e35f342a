package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Closes the message action menu without performing an action. */
internal class ClearActionMenuAction(private val actionMenuMsg: MutableState<ChatMessage?>) : () -> Unit {
    /**
     * Null means no menu is shown; all other state is left untouched.
     */
    override fun invoke() { actionMenuMsg.value = null }
}
