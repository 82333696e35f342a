/*
 * Click handler that passes the current input, guess list, win flag and secret to
 * submitPersianWordleGuess. That function makes any checks and state updates; this class does
 * neither.
 */
package ir.selnomex.app

internal class PersianWordleSubmitClick(
    private val current: androidx.compose.runtime.MutableState<String>,
    private val guesses: androidx.compose.runtime.MutableState<List<String>>,
    private val won: androidx.compose.runtime.MutableState<Boolean>,
    private val secret: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        submitPersianWordleGuess(current, guesses, won, secret)
    }
}
