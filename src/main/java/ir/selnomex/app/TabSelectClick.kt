/*
 * Click handler that writes its fixed tab into the shared selected-tab state on every call.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class TabSelectClick(
    private val tab: MainTab,
    private val selectedTab: MutableState<MainTab>
) : () -> Unit {
    override fun invoke() {
        selectedTab.value = tab
    }
}
