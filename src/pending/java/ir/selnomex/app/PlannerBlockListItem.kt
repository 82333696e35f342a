package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

class PlannerBlockListItem(
    private val items: List<PlannerBlock>,
    private val palette: GlassPalette,
    private val context: Context,
    private val blocksState: MutableState<List<PlannerBlock>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be valid for items, the list this row reads; edits from the card go through
        // blocksState instead.
        val block = items[index]
        // accentStart is handed to parseHexColor as the fallback color.
        val blockColor = parseHexColor(block.colorHex, palette.accentStart)
        GlassCard(radius = 18.dp, contentPadding = PaddingValues(10.dp)) {
            PlannerBlockCardContent(blockColor, block, context, blocksState, palette)
        }
    }
}
