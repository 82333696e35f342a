/*
 * Renders a row of three selectable tabs with indices 0, 1 and 2, each with a translated label,
 * backed by the shared MutableIntState panelMode that holds the chosen index. Reading
 * panelMode.intValue during composition subscribes the row to it, so a click that writes a new
 * index recomposes this row and any other composable reading the same state. If panelMode holds a
 * value outside 0 to 2, no tab is highlighted.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class FullEmojiPanelTabsContent(
    private val palette: GlassPalette,
    private val panelMode: MutableIntState,
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(scope: BoxScope) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            // The position in the list does not set the index; the number paired with each label
            // does, so the pairs can be reordered without changing what each tab stores.
            listOf(
                0 to tr("ایموجی"),
                1 to tr("گیف"),
                2 to tr("استیکر"),
            ).forEach { (idx, label) ->
                val selected = panelMode.intValue == idx
                // The selected tab gets accentStart at 25% alpha behind it, and the others stay
                // transparent. The click lambda is remembered per idx, so each recomposition
                // passes the same instance to bounceClickable.
                Box(
                    Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (selected) palette.accentStart.copy(alpha = 0.25f) else Color.Transparent)
                        .bounceClickable(scale = 0.9f, onClick = remember(idx) { { panelMode.intValue = idx } })
                        .padding(horizontal = 12.dp, vertical = 5.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A selected label also switches to accentStart and bold, so the selection
                    // shows even apart from the background tint.
                    Text(
                        label,
                        style = MaterialTheme.typography.labelMedium,
                        color = if (selected) palette.accentStart else palette.textPrimary,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}
