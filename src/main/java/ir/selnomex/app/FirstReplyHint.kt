/*
 * Renders a lazy list item hint in small body text and the palette's secondary color, inviting the
 * first comment on a post.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class FirstReplyHint(
    private val palette: GlassPalette,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text("اولین نظر را درباره این پست بنویسید...", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
