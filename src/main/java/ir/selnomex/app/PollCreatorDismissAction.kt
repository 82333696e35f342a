/*
 * Closes the poll creator by setting its shared visibility flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class PollCreatorDismissAction(
    private val showPollCreatorState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showPollCreatorState.value = false
    }
}
