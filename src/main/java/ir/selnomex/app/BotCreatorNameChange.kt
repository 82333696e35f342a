/*
 * Text-field change handler that stores each new value in botName as is.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class BotCreatorNameChange(
    private val botName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        botName.value = value
    }
}
