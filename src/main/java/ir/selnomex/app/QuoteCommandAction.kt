/*
 * Overwrites the bot log with a prefixed random quote; an empty quotes list makes random() throw.
 */
package ir.selnomex.app

internal class QuoteCommandAction(
    private val quotes: List<String>,
    private val botLog: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        botLog.value = "✨ @QuoteBot:\n${quotes.random()}"
    }
}
