/*
 * Fills a lazy row with a header item first, then one tappable avatar column for each story. It is
 * invoked as a function on the row's scope. Each tapped story is handed to the open-stories
 * callback, and the header receives that same callback along with the strings, palette and
 * session.
 */
package ir.selnomex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal class StoriesRowContent(
    private val onOpenStories: (StoryItem?) -> Unit,
    private val strings: AloStrings,
    private val palette: GlassPalette,
    private val session: UserSession,
    private val stories: MutableState<List<StoryItem>>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) {
        // Copies the fields into locals so the item lambdas below capture these values rather than
        // this instance.
        val onOpenStories = onOpenStories
        val strings = strings
        val palette = palette
        val session = session
        val stories = stories
        // The header is added before the stories, so it always sits at index zero; a null key lets
        // the list key it by position.
        lazyRow.item(key = null, contentType = null) {
            StoriesRowHeader(onOpenStories, strings, palette, session)
        }
        // The story list is read once; every row uses this snapshot.
        val list = stories.value
        lazyRow.items(list, key = StoryKeyLambda) { story ->
            Column(modifier = Modifier.width(60.dp).clickable {
                // Tapping a column sends that story, never null, to the callback.
                onOpenStories.invoke(story)
            }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally, content = {
                LiquidAvatar(story.publicId, size = 52.dp, hasStory = true)
                Spacer(modifier = Modifier.height(3.dp))
                Text(text = story.publicId, color = palette.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall)
            })
        }
    }
}
