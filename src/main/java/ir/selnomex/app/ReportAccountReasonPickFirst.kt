/*
 * Click callback that writes its captured reason string r into the shared selected-reason state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ReportAccountReasonPickFirst(
    private val r: String,
    private val selectedReason: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedReason.value = r
    }
}
