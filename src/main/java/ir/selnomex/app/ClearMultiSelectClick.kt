/*
 * Click handler that leaves multi-select mode by replacing the shared set of selected ids with an
 * empty set.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ClearMultiSelectClick(
    private val multiSelectIds: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
                                multiSelectIds.value = emptySet()
    }
}
