/*
 * Tab-switch callback that stores the new index and clears the status message, so a message from
 * the previous tab does not carry over.
 */
package ir.selnomex.app

private class SelectedTabChanged(
    private val selectedTab: androidx.compose.runtime.MutableIntState,
    private val statusText: androidx.compose.runtime.MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        selectedTab.intValue = value
        statusText.value = ""
    }
}
