package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** Gallery list item: shows the message at the given index inside a glass card. */
class SimpleGalleryListItemContent(
    private val items: List<Any>,
    private val palette: GlassPalette,
    private val icon: ImageVector,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Unchecked cast, so any item that is not a ChatMessage throws here.
        val img = items[index] as ChatMessage
        // The card uses 16dp corners and 12dp inner padding on every side.
        GlassCard(cornerRadius = 16.dp, padding = PaddingValues(12.dp)) {
            SimpleGalleryListCardContent(palette, icon, img)
        }
    }
}
