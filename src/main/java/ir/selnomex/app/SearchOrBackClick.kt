/*
 * Handles the leading button: in search mode it leaves search and empties the query, otherwise it
 * calls onBack.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SearchOrBackClick(
    private val onBack: () -> Unit,
    private val searchMode: MutableState<Boolean>,
    private val query: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (searchMode.value) {
            searchMode.value = false
            query.value = ""
        } else {
            onBack()
        }
    }
}
