/*
 * Shows the mini form dialog; invoke only ever sets its flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن فرم میکرو */
internal class ShowMiniFormAction(
    private val showMiniFormDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMiniFormDialog.value = true
    }
}
