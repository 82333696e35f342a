/*
 * Starts a new round by picking a random target word, then clearing the guesses, the typed input
 * and the win flag so the board starts empty.
 */
package ir.selnomex.app

internal class PersianWordleNewWordClick(
    private val allTargets: List<String>,
    private val secret: androidx.compose.runtime.MutableState<String>,
    private val guesses: androidx.compose.runtime.MutableState<List<String>>,
    private val current: androidx.compose.runtime.MutableState<String>,
    private val won: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // random() throws on an empty list, so allTargets must hold at least one word.
        secret.value = allTargets.random()
        guesses.value = emptyList()
        current.value = ""
        won.value = false
    }
}
