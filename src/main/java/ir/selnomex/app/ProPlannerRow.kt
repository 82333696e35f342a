/*
 * Shows a horizontally scrolling row of five filter chips for planner tabs, with the chosen tab
 * held in the shared tabState integer. Tapping a chip writes its id there, and the chip whose id
 * matches is drawn selected. The tab list pairs ids 0 to 4 with labels. Content types come from
 * ProPlannerTabContentTypeMapping over the null mapping.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

class ProPlannerRow(private val tabState: MutableIntState) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val tState = tabState
        
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            content = remember {
                {
                    val tabs = listOf(0 to "⏱ ساعت و دقیقه", 1 to "🎯 اهداف", 2 to "🏡 زندگی شخصی", 3 to "🏋️ ورزش", 4 to "📊 نمودار عملکرد")
                    items(
                        count = tabs.size,
                        contentType = ProPlannerTabContentTypeMapping(ProPlannerTabNullMapping::invoke, tabs)::invoke,
                        itemContent = { idx ->
                            val pair = tabs[idx]
                            val id = pair.first
                            val label = pair.second
                            FilterChip(
                                selected = tState.intValue == id,
                                onClick = remember(id) { { tState.intValue = id } },
                                label = { Text(label) }
                            )
                        }
                    )
                }
            }
        )
    }
}
