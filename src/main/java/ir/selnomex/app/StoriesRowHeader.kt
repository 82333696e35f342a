package ir.selnomex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** Keys the stories row by story id. */
internal object StoryKeyLambda : (StoryItem) -> Any {
    override fun invoke(story: StoryItem): Any = story.id
}

/**
 * First item of the stories row: the account's own avatar under "my story". A tap passes no story,
 * which opens the story screen as the editor for a new story.
 */
@Composable
internal fun StoriesRowHeader(onOpenStories: (StoryItem?) -> Unit, strings: AloStrings, palette: GlassPalette, session: UserSession) {
    Column(
        Modifier.width(60.dp).clickable { onOpenStories(null) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LiquidAvatar(session.publicId, size = 52.dp, isMe = true)
        Spacer(Modifier.height(3.dp))
        Text(strings.myStory, color = palette.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall)
    }
}
