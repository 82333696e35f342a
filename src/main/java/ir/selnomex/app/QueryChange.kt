/*
 * Writes each new text value into the shared query state, replacing the old one.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class QueryChange(
    private val query: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        query.value = it
    }
}
