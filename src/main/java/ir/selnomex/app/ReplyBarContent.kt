/*
 * Draws the strip above the message input that shows either the message being edited or the
 * messages being replied to, depending on whether the editing state is non-null. Both MutableState
 * objects come from the caller, and reading them during composition makes the bar recompose when
 * they change. The trailing close button runs ReplyingToClearAction, which empties both states
 * together, so edit mode and reply mode are always cancelled at the same time.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal class ReplyBarContent(
    private val palette: GlassPalette,
    private val editingMsgDelegate: MutableState<ChatMessage?>,
    private val replyingToListDelegate: MutableState<List<ChatMessage>>,
) {
    @Composable
    operator fun invoke(
        scope: BoxScope,
    ) {
        val editingState = editingMsgDelegate
        val replyingState = replyingToListDelegate
        val center = Arrangement.Start
        Row(
            Modifier.fillMaxWidth(),
            center,
            Alignment.CenterVertically,
        ) {
            // The edit icon wins whenever an edit is pending, even if the reply list is also
            // non-empty, and the text column below applies the same rule.
            Icon(
                if (editingState.value != null) {
                    Icons.Filled.Edit
                } else {
                    Icons.Filled.Reply
                },
                null,
                Modifier.size(18.dp),
                palette.accentStart,
            )
            Spacer(Modifier.width(8.dp))
            // weight(1f) gives this column all the width left after the icon and spacer, which
            // keeps the close button pinned at the end of the row.
            Column(
                Modifier.weight(1f),
                Arrangement.Top,
                Alignment.Start,
            ) {
                if (editingState.value != null) {
                    Text(
                        text = "ویرایش پیام",
                        color = palette.accentStart,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    // The non-null assertion relies on the check just above. take(45) keeps at
                    // most 45 characters, so a 60-character message shows its first 45, and the
                    // ellipsis trims whatever still overflows a single line.
                    val preview =
                        editingState.value!!
                            .text
                            .take(45)
                    val bodySmall = MaterialTheme.typography.bodySmall
                    Text(
                        text = preview,
                        color = palette.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = bodySmall,
                    )
                } else {
                    // The header interpolates the list size. With an empty list it still shows 0,
                    // and no lines follow.
                    Text(
                        text = "پاسخ به ${replyingState.value.size} پیام (حداکثر ۲ پیام)",
                        color = palette.accentStart,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    replyingState.value.forEach {
                        // Each reply gets one line made of its sender id and the first 36
                        // characters of its text, so the bar grows by one line per listed message.
                        val line = "• ${it.senderPublicId}: ${it.text.take(36)}"
                        val bodySmall = MaterialTheme.typography.bodySmall
                        Text(
                            text = line,
                            color = palette.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = bodySmall,
                        )
                    }
                }
            }
            // remember with no key builds the action once and reuses it on every recomposition.
            // The button therefore keeps a stable onClick that stays bound to the delegates
            // captured the first time.
            val onClear: () -> Unit =
                remember {
                    ReplyingToClearAction(
                        replyingToListDelegate,
                        editingMsgDelegate,
                    )
                }
            IconButton(
                onClick = onClear,
                modifier = Modifier.size(26.dp),
            ) {
                ReplyIconContent(
                    palette,
                )()
            }
        }
    }
}
