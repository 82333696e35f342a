/*
 * Callback object that writes each edited text into the shared input state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class OfflineSmsInputChangeHandler(private val inputText: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(text: String) {
        inputText.value = text
    }
}
