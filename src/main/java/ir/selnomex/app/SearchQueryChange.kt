/*
 * Text-change callback that writes each new value straight into the searchQuery state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SearchQueryChange(
    private val searchQuery: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        searchQuery.value = value
    }
}
