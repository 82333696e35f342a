/*
 * Opens the search and collapses the stories panel by writing both shared flags when invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SearchExpandAction(
    private val searchExpanded: MutableState<Boolean>,
    private val storiesPanelExpanded: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        searchExpanded.value = true
        storiesPanelExpanded.value = false
    }
}
