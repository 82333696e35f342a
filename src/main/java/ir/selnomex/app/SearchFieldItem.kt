/*
 * Draws a lazy-list row with a search field and, for longer queries, a round accent button that
 * opens a chat by ID. The caller owns the query and searchingId states. The text field writes
 * query, and the row reads query back to decide whether the button shows. NewMessageSearchAction
 * builds the button's click handler, and the button stays disabled while searchingId is true.
 * Content extends LazyItemScope, so it can only be called inside a lazy list item.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Holds the caller's states and callbacks and passes them on unchanged to NewMessageSearchAction.
 */
internal class SearchFieldItem(
    private val palette: GlassPalette,
    private val query: MutableState<String>,
    private val searchingId: MutableState<Boolean>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val session: UserSession,
    private val onSessionUpdated: (UserSession) -> Unit,
    private val onOpenRoom: (OnlineRoom) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Reading query.value here makes the row recompose on every keystroke, so the button
        // appears or disappears as the text changes.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Search field
            GlassTextField(
                value = query.value,
                onValueChange = { query.value = it },
                placeholder = "جستجوی مخاطب یا آیدی عمومی (@IDPublic1)...",
                modifier = Modifier.weight(1f),
                leading = Icons.Default.Search,
            )

            // Open chat by ID button - appears when search is 3+ characters
            if (query.value.trim().length >= 3) {
                // The button shows only when the trimmed query has at least three characters. For
                // example, " ab " trims to "ab" (length 2), so the button is hidden, while "abc"
                // shows it.
                Spacer(modifier = Modifier.width(8.dp))
                // A new click handler is built on each recomposition from the current session and
                // states.
                IconButton(
                    enabled = !searchingId.value,
                    onClick = NewMessageSearchAction(
                        scope = scope,
                        searchingId = searchingId,
                        context = context,
                        session = session,
                        query = query,
                        onSessionUpdated = onSessionUpdated,
                        onOpenRoom = onOpenRoom,
                    ),
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(palette.accentStart)
                ) {
                    // The icon is white and drawn over the accentStart circle background.
                    Icon(
                        imageVector = Icons.Default.Menu,
                        contentDescription = "باز کردن گفتگو با آیدی",
                        modifier = Modifier.size(24.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
