/*
 * Flips search mode on each click; when that turns search off, it also clears the query so
 * reopening search starts empty.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SearchToggleClick(
    private val searchMode: MutableState<Boolean>,
    private val query: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        searchMode.value = !searchMode.value
        if (!searchMode.value) {
            query.value = ""
        }
    }
}
