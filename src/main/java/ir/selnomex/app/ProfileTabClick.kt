/*
 * Click handler that sets the account-switcher flag to true only when it was built for the PROFILE
 * tab; for any other tab it does nothing.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ProfileTabClick(
    private val tab: MainTab,
    private val showAccountSwitcher: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (tab == MainTab.PROFILE) showAccountSwitcher.value = true
    }
}
