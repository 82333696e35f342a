/*
 * Shows the clear-history dialog by raising its flag; this class never sets it back to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن دیالوگ پاک‌کردن تاریخچه */
internal class ShowClearHistoryAction(
    private val showClearHistoryDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showClearHistoryDialog.value = true
    }
}
