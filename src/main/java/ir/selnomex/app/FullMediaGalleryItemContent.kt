/*
 * Renders one lazy-grid cell: a square, cropped thumbnail with 10 dp rounded corners for the chat
 * message at the given index, faded in over 200 ms on the palette's divider colour. Tapping the
 * cell passes that message to onOpenImage. The index must lie within items, or the lookup throws.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest

internal class FullMediaGalleryItemContent(
    private val items: List<ChatMessage>,
    private val context: Context,
    private val palette: GlassPalette,
    private val onOpenImage: (ChatMessage) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The remote URL wins. mediaLocalPath is used only when mediaUrl is empty or
        // whitespace-only.
        val src = if (item.mediaUrl.isBlank()) item.mediaLocalPath else item.mediaUrl
        AsyncImage(
            model = ImageRequest.Builder(context).data(src).crossfade(200).build(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(10.dp))
                .background(palette.divider)
                .clickable { onOpenImage(item) },
        )
    }
}
