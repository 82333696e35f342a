/*
 * Writes each new two-factor input value into the shared entered state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class TwoFactorEnteredChange(
    private val entered: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        entered.value = value
    }
}
