/*
 * Draws a filter chip that is selected while the shared command type is SUBMENU; tapping it sets
 * that type.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SubmenuChip(
    private val cmdType: MutableState<String>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The remember call has no key, so the handler built on first composition keeps its
        // original cmdType.
        FilterChip(selected = cmdType.value == "SUBMENU", onClick = remember { SelectSubmenuType(cmdType) }, label = { BotCreatorSubmenuChipLabel() })
    }
}
