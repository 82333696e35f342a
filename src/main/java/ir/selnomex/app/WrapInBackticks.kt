/*
 * Wraps the whole input text in single backticks, so "x" becomes "`x`" and empty input becomes two
 * backticks.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class WrapInBackticks(private val inputText: MutableState<String>) : Function0<Unit> {

    override fun invoke() {
        val inputText = this.inputText
        val text = inputText.value
        inputText.value = "`$text`"
    }
}
