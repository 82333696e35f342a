/*
 * Writes each received string into the shared query state, replacing its previous value.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class PickerFilterChange(
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        query.value = it
    }
}
