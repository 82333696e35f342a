/*
 * Draws one sticker cell of a lazy grid as a tinted rounded tile holding the sticker image over
 * its one-line label, and reports that sticker through onPickSticker when the tile is tapped.
 */
package ir.selnomex.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class StickerGridItem(
    private val items: List<Any>,
    private val palette: GlassPalette,
    private val onPickSticker: (StickerItem) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The cast assumes that the entry at every rendered index is a StickerItem, so any other
        // type in items throws ClassCastException.
        val sticker = items[index] as StickerItem

        // Clip comes before the background so the 12% alpha tint, which parseHexColor derives from
        // the sticker's bgHex and the palette's accentStart, fills only the 16dp rounded shape.
        // The clickable comes before the padding, so taps anywhere on the tile count, including
        // its 4dp horizontal and 8dp vertical inset.
        Column(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(parseHexColor(sticker.bgHex, palette.accentStart).copy(alpha = 0.12f))
                    .bounceClickable(pressedScale = 0.9f, onClick = { onPickSticker(sticker) })
                    .padding(4.dp, 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painterResource(sticker.drawableRes),
                contentDescription = sticker.label,
                modifier = Modifier.size(56.dp),
            )
            Spacer(Modifier.height(3.dp))
            // maxLines = 1 keeps a long label from making the cell taller.
            Text(
                sticker.label,
                color = palette.textPrimary,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
