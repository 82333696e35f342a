/*
 * Opens the admin analytics dashboard by setting its Compose visibility flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن داشبورد تحلیل ادمین */
internal class ShowAdminAnalyticsAction(
    private val showAdminAnalytics: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAdminAnalytics.value = true
    }
}
