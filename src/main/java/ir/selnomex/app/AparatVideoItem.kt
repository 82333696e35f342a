/*
 * Renders one lazy-list video row: the indexed video's details inside a rounded glass card whose
 * click action shares the playing-URL state.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class AparatVideoItem(
    private val items: List<AparatVideo>,
    private val playingUrl: MutableState<String?>,
    private val palette: GlassPalette
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val video = items[index]
        GlassCard(
            cornerRadius = 16.dp,
            onClick = remember(video) { AparatPlayAction(video, playingUrl) }
        ) {
            AparatVideoDetails(video, palette)(this)
        }
    }
}
