/*
 * Strips non-digits from the total input before storing it, with no length cap.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SplitBillTotalFilter(
    private val totalStrState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(v: String) { totalStrState.value = v.filter { it.isDigit() } }
}
