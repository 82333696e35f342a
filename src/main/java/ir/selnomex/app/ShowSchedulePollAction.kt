/*
 * Shows the schedule-poll dialog by raising its flag; this class never sets it back to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن دیالوگ زمان‌بندی نظرسنجی */
internal class ShowSchedulePollAction(
    private val showSchedulePollDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSchedulePollDialog.value = true
    }
}
