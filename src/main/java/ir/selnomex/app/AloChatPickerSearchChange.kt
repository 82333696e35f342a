/*
 * Text-change callback that stores each edited search string in the shared state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class AloChatPickerSearchChange(
    private val searchQuery: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        searchQuery.value = value
    }
}
