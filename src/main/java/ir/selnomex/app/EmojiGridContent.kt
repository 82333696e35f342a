/*
 * Fills a lazy grid with one tappable cell per emoji in FullEmojiCatalog.allEmojis, passing the
 * tapped emoji string to onReaction.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class EmojiGridContent(
    private val onReaction: (String) -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val allEmojis = FullEmojiCatalog.allEmojis
        scope.items(allEmojis) { emoji ->
            val reactionClick = remember(onReaction, emoji) { { onReaction(emoji) } }
            // Padding comes after bounceClickable, so the 2.dp margin is part of each cell's
            // tappable area.
            IosEmojiText(
                emoji = emoji,
                fontSize = 21.sp,
                modifier = Modifier
                    .clip(CircleShape)
                    .bounceClickable(onClick = reactionClick, scale = 0.82f)
                    .padding(2.dp)
            )
        }
    }
}
