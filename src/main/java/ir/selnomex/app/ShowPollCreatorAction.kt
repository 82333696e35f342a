/*
 * Opens the poll creator by setting its Compose visibility flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن سازندهٔ نظرسنجی */
internal class ShowPollCreatorAction(
    private val showPollCreator: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showPollCreator.value = true
    }
}
