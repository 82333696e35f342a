/*
 * Keeps only digits and plus signs, capped at 14 characters: "+1 (555)" becomes "+1555".
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class SetDirectPhone(
    private val directPhone: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        directPhone.value = it.filter { c -> c.isDigit() || c == '+' }.take(14)
    }
}
