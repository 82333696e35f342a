/*
 * Renders one chip per OnlineRoom, selected when the shared group id equals that room's id. A
 * remembered SelectGroupOnClick writes that id when the chip is clicked.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class GroupChip(
    private val items: List<OnlineRoom>,
    private val selectedGroupId: MutableState<String>,
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val g = items[index]
        val sel = selectedGroupId.value == g.id
        val click =
            remember(g) {
                SelectGroupOnClick(
                    g, selectedGroupId
                )
            }
        FilterChip(
            selected = sel,
            onClick = click,
            label = { GroupChipTitle(g)() },
        )
    }

}
