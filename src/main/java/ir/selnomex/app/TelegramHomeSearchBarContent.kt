/*
 * Draws the expanded search panel inside an animated-visibility block: a text field bound to
 * searchQuery, a round submit button, a row of filter tabs, a row of found rooms and a status
 * note. All state arrives as MutableState holders owned by the caller, so edits made here or by
 * the helper actions it builds show up in the caller and trigger recomposition. Each press of the
 * button builds a SearchSubmitAction from the scope, context, session, holders and callbacks and
 * invokes it at once. The rooms row appears only while rooms is non-empty, and the note only while
 * it is non-blank.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own: every constructor value is either read during composition or handed
 * on to the helper builders.
 */
internal class TelegramHomeSearchBarContent(
    private val palette: GlassPalette,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val searchQuery: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val searchNote: MutableState<String>,
    private val onSessionUpdated: (UserSession) -> Unit,
    private val rooms: MutableState<List<OnlineRoom>>,
    private val searchExpanded: MutableState<Boolean>,
    private val searchFilterTab: MutableState<String>
) {

    // Search field, filter tabs, found rooms and the status note shown while search is expanded
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 4.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The value and the change handler share searchQuery, so typing writes straight
                // into the caller's holder; weight(1f) gives the field whatever width remains
                // after the 8 dp gap and the 42 dp button.
                GlassTextField(
                    searchQuery.value,
                    SearchQueryChange(searchQuery),
                    "جستجوی چت، پیام، آیدی (@)، گروه یا ربات...",
                    Modifier.weight(1f),
                    Icons.Default.Search
                )
                Spacer(Modifier.width(8.dp))
                // A new action is built inside the click lambda and invoked immediately, so
                // nothing from it is kept between clicks; it gets the holders themselves, not
                // their values, so it can both read and update them.
                IconButton(
                    onClick = {
                        SearchSubmitAction(
                            coroutineScope,
                            searchQuery,
                            context,
                            session,
                            searchNote,
                            onSessionUpdated,
                            onOpenRoom,
                            rooms,
                            searchExpanded
                        ).invoke()
                    },
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .background(palette.accentStart)
                ) {
                    Icon(Icons.Default.Search, contentDescription = null, tint = Color.White)
                }
            }
            Spacer(Modifier.height(6.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // SearchFilterTabs returns a function on the LazyListScope, and invoking it with
                // this places its items in this row; it receives searchFilterTab to read or change
                // the active tab.
                SearchFilterTabs(palette, searchFilterTab).invoke(this)
            }
            // Reading rooms.value here makes the panel recompose when the list changes; an empty
            // list removes both the spacer and the row.
            if (rooms.value.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The row also receives searchExpanded and onOpenRoom, the same holder and
                    // callback given to the submit action.
                    RoomsRowContent(rooms, onOpenRoom, searchExpanded, palette).invoke(this)
                }
            }
            // A note made only of whitespace counts as blank, so it hides both the text and its 4
            // dp spacer.
            if (searchNote.value.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = searchNote.value,
                    color = palette.accentStart,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
