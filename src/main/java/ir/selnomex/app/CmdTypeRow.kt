/*
 * Provides three filter chips that act as one single-choice selector over a shared string state.
 * Each chip is shown as selected when the state equals its key, and it writes that key on click,
 * so picking one chip deselects the others.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState

// Content of the LazyRow that picks the command type
internal fun CmdTypeRow(
    cmdType: MutableState<String>,
): LazyListScope.() -> Unit = {
    item {
        // Keys are compared exactly, so any other value in the state leaves all three chips
        // unselected.
        FilterChip(
            selected = cmdType.value == "CLASSIC",
            onClick = {
                cmdType.value = "CLASSIC"
            },
            label = { Text("OUTPUT ثابت") }
        )
    }
    item {
        FilterChip(
            selected = cmdType.value == "PYTHON",
            onClick = {
                cmdType.value = "PYTHON"
            },
            label = { Text("Python / Script") }
        )
    }
    item {
        FilterChip(
            selected = cmdType.value == "ALIAS",
            onClick = {
                cmdType.value = "ALIAS"
            },
            label = { Text("ALIAS / منو") }
        )
    }
}
