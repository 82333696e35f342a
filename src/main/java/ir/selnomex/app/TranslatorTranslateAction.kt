/*
 * Runs an online translation. It marks the screen as busy, then, in a coroutine on the given
 * scope, sends the input and both language codes to OnlineBackend.translateOnline and stores the
 * result in output.
 */
package ir.selnomex.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TranslatorTranslateAction(
    private val scope: CoroutineScope,
    private val translating: androidx.compose.runtime.MutableState<Boolean>,
    private val input: androidx.compose.runtime.MutableState<String>,
    private val srcCode: androidx.compose.runtime.MutableState<String>,
    private val tgtCode: androidx.compose.runtime.MutableState<String>,
    private val output: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The flag is set synchronously, before the coroutine starts.
        this.translating.value = true
        scope.launch {
            // The input and codes are read inside the coroutine, when it runs, not at the moment
            // of the tap.
            val translated =
                OnlineBackend.translateOnline(
                    this@TranslatorTranslateAction.input.value,
                    this@TranslatorTranslateAction.srcCode.value,
                    this@TranslatorTranslateAction.tgtCode.value
                )
            // Output is written before the flag clears, so the result is already in place when the
            // busy state ends.
            this@TranslatorTranslateAction.output.value = translated
            this@TranslatorTranslateAction.translating.value = false
        }
    }
}
