/*
 * Draws one tappable topic chip per lazy-list index, labelled "# topic". Each chip reads and
 * writes one shared MutableState that holds the active topic. A tap stores that chip's label as
 * the active topic. Chips that read this state then redraw, so only the chips whose label matches
 * show the accent colour.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class TopicItemContent(
    private val items: List<String>,
    private val palette: GlassPalette,
    private val activeTopic: MutableState<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        val topicLabel = items[index]
        // Topics are compared by exact string equality, so duplicate labels in items are
        // highlighted together.
        val isActive = topicLabel == activeTopic.value
        // Clip comes before background and clickable, so the fill and the touch ripple keep the
        // rounded shape. Padding comes last, so the padded area is also clickable.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(if (isActive) palette.accentStart else palette.divider)
                .clickable { activeTopic.value = topicLabel }
                .padding(horizontal = 11.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // White text is used on the accent background when active; otherwise the palette's
            // primary text colour is used.
            Text("# $topicLabel", color = if (isActive) Color.White else palette.textPrimary, style = MaterialTheme.typography.labelSmall)
        }
    }
}
