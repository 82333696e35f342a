/*
 * Inverts the shared sort-by-name flag on each call, switching name ordering on or off.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SortByNameToggle(private val sortByName: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        sortByName.value = !sortByName.value
    }
}
