/*
 * Resets the shared query state to an empty string each time it is invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class QueryClear(
    private val query: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        query.value = ""
    }
}
