/*
 * Value callback that stores each string it receives in the shared message-text state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Change msgText. */
internal class MessageTextSetter(private val msgText: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        msgText.value = value
    }
}
