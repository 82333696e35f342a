/*
 * Stores each edit in the input state that the translate action reads.
 */
package ir.selnomex.app

internal class TranslatorInputChangeAction(private val input: androidx.compose.runtime.MutableState<String>) : Function1<String, Unit> {
    override fun invoke(text: String) {
        input.value = text
    }
}
