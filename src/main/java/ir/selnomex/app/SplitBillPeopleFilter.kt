/*
 * Stores people-count input as at most three digits, so "1a2b34" becomes "123".
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SplitBillPeopleFilter(
    private val peopleStrState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(v: String) { peopleStrState.value = v.filter { it.isDigit() }.take(3) }
}
