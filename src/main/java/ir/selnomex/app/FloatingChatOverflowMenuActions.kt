/*
 * Fills a lazy column with one clickable row per overflow-menu action, each showing the action's
 * icon and title in a single shared tint. Clicking a row first dismisses the menu through
 * onDismiss and then runs that action's own onClick, in that order.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal class FloatingChatOverflowMenuActions(
    private val actions: List<ChatOverflowAction>,
    private val palette: GlassPalette,
    private val onDismiss: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Items get no key and a null content type, so rows are tracked by position, and each row
        // reads its action from the list by index.
        lazyColumn.items(actions.size, null, { null }) { index ->
            val action = actions[index]
            // An action without its own tint falls back to the palette's primary text colour,
            // which both the icon and the label then use.
            val actionTint = action.tint ?: palette.textPrimary
            // Remembered for each onDismiss and action pair, so the click lambda is rebuilt only
            // when one of them changes.
            val onActionClick = remember(onDismiss, action) {
                {
                    onDismiss()
                    action.onClick()
                }
            }
            val actionRowShape = RoundedCornerShape(12.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(actionRowShape)
                    .bounceClickable(pressedScale = 0.94f, onClick = onActionClick)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = action.icon,
                    contentDescription = null,
                    modifier = Modifier.size(19.dp),
                    tint = actionTint,
                )
                Spacer(Modifier.width(12.dp))
                // Titles are held to one line and cut with an ellipsis, so a long title cannot
                // wrap and make its row taller.
                Text(
                    text = action.title,
                    color = actionTint,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
