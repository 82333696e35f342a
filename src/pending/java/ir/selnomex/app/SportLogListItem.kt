package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

class SportLogListItem(
    private val items: List<SportLogItem>,
    private val palette: GlassPalette
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Unlike the planner rows, no list state is passed in, only the log and palette.
        val log = items[index]
        GlassCard(radius = 16.dp, contentPadding = PaddingValues(10.dp)) {
            SportLogCardContent(log, palette)
        }
    }
}
