/*
 * Renders one auto-delete chip from a (seconds, label) pair in the shared list. It shows as
 * selected when the shared seconds state equals that pair's seconds, and it hands the value and
 * the state to AutoDeleteSecSetter as the click handler.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

class AutoDeleteChip(
    private val items: List<Any?>,
    private val autoDeleteSec: MutableIntState,
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The unchecked cast expects every entry to be a Pair of Int and String. Any other element
        // fails here with a ClassCastException.
        val (value, lbl) = items[index] as Pair<Int, String>
        val sel = autoDeleteSec.intValue == value
        val click =
            remember(value) {
                AutoDeleteSecSetter(
                    value, autoDeleteSec
                )
            }
        FilterChip(
            selected = sel,
            onClick = click,
            label = { AutoDeleteChipLabel(lbl)() },
        )
    }

}
