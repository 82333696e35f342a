/*
 * Filters card-number input to digits and hyphens, at most 19 characters, into shared state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SplitBillCardFilter(
    private val cardNumState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(v: String) { cardNumState.value = v.filter { it.isDigit() || it == '-' }.take(19) }
}
