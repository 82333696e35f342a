/*
 * Swaps the source and target languages. When a translation exists, it also swaps the input and
 * output texts, so the result becomes the new input.
 */
package ir.selnomex.app

internal class TranslatorSwapLanguagesAction(
    private val srcCode: androidx.compose.runtime.MutableState<String>,
    private val tgtCode: androidx.compose.runtime.MutableState<String>,
    private val output: androidx.compose.runtime.MutableState<String>,
    private val input: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Auto-detect cannot become a target, so the source takes the old target and the target
        // becomes fa, or en if it was already fa. For example, auto→fa becomes fa→en, and auto→de
        // becomes de→fa.
        if (this.srcCode.value == "auto") {
            this.srcCode.value = this.tgtCode.value
            val tgtFa = this.tgtCode.value == "fa"
            this.tgtCode.value = if (tgtFa) "en" else "fa"
            return
        }
        val oldSrc = this.srcCode.value
        this.srcCode.value = this.tgtCode.value
        this.tgtCode.value = oldSrc
        // When there is no translation yet, only the codes swap.
        if (this.output.value.isBlank()) {
            return
        }
        val o = this.input.value
        this.input.value = this.output.value
        this.output.value = o
    }
}
