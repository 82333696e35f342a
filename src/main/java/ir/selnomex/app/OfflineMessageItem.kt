/*
 * Renders one chat message as a lazy-list item. It takes the message at the given index and uses
 * whether the message is the user's own to choose its bubble corners, colours and side. It then
 * builds a column with an optional sender id, the body text and a short time. That column sits
 * inside a full-width box aligned to one side, and the bubble is clipped, filled, bordered and
 * padded in that order.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

internal class OfflineMessageItem(
    private val items: List<ChatMessage>,
    private val palette: GlassPalette,
    private val isGroup: Boolean
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie within items, since the list is read directly.
        val message = items[index]
        // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart in that order. So own
        // messages get a 4 dp bottom-start corner, others a 4 dp bottom-end corner, and every
        // other corner is 18 dp.
        val bubbleShape: RoundedCornerShape =
            if (message.isMine) {
                RoundedCornerShape(18.dp, 18.dp, 18.dp, 4.dp)
            } else {
                RoundedCornerShape(18.dp, 18.dp, 4.dp, 18.dp)
            }
        val textColor: Color =
            if (message.isMine) palette.outgoingText else palette.incomingText
        // Own messages sit at the start side and others at the end. Start and end follow layout
        // direction, so in right-to-left text own messages appear on the right.
        val horizontalAlignment: Alignment =
            if (message.isMine) Alignment.CenterStart else Alignment.CenterEnd
        val column: @Composable ColumnScope.() -> Unit =
            {
                if (isGroup && !message.isMine) {
                    val senderLabel: String = message.senderPublicId
                    val senderStyle: TextStyle = MaterialTheme.typography.labelSmall
                    run {
                        Text(
                            text = senderLabel,
                            color = palette.accentStart,
                            style = senderStyle
                        )
                    }
                }
                val messageText: String = message.text
                val messageStyle: TextStyle = MaterialTheme.typography.bodyLarge
                run {
                    Text(
                        text = messageText,
                        color = textColor,
                        style = messageStyle
                    )
                }
                val timestampText: String = formatTimeShort(message.timestamp)
                val timestampStyle: TextStyle = MaterialTheme.typography.labelSmall
                run {
                    // The timestamp uses the body text colour at 65% opacity.
                    val c0: Color = textColor.copy(alpha = 0.65f)
                    run {
                        Text(
                            text = timestampText,
                            color = c0,
                            style = timestampStyle
                        )
                    }
                }
            }
        run {
            val modifier: Modifier = Modifier.fillMaxWidth()
            val contentAlignment: Alignment = horizontalAlignment
            run {
                // Bubbles are between 110 and 295 dp wide. Clipping before background and border
                // keeps the fill inside the rounded shape, and padding last insets only the text,
                // not the bubble.
                val columnModifier: Modifier = Modifier
                    .widthIn(min = 110.dp, max = 295.dp)
                    .clip(bubbleShape)
                    .background(
                        brush = if (message.isMine) {
                            val colors: List<Color> = listOf(palette.outgoingBubbleStart, palette.outgoingBubbleEnd)
                            Brush.linearGradient(colors)
                        } else {
                            // Both gradient stops are the same colour, so incoming bubbles render
                            // as a flat fill.
                            val colors: List<Color> = listOf(palette.incomingBubble, palette.incomingBubble)
                            Brush.linearGradient(colors)
                        }
                    )
                    .border(
                        width = 0.75f.dp,
                        color = if (message.isMine) {
                            // Own bubbles get an accent border at 25% alpha, while others use the
                            // divider colour.
                            palette.accentStart.copy(alpha = 0.25f)
                        } else {
                            palette.divider
                        },
                        shape = bubbleShape
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                val verticalArrangement: Arrangement.Vertical = Arrangement.Top
                val columnHorizontalAlignment: Alignment.Horizontal = Alignment.Start
                run {
                    // The box fills the row width so that contentAlignment can push the bubble to
                    // either side.
                    Box(
                        modifier = modifier,
                        contentAlignment = contentAlignment
                    ) {
                        Column(
                            modifier = columnModifier,
                            verticalArrangement = verticalArrangement,
                            horizontalAlignment = columnHorizontalAlignment,
                            content = column
                        )
                    }
                }
            }
        }
    }
}
