/*
 * Fills a lazy list or row with one tappable icon per emoji category, taking the icon from the
 * first part of each FullEmojiCatalog category entry. The shared selectedEmojiCat state decides
 * which cell gets the tinted accent background. It is also handed to the FullEmojiSelectCategory
 * handler each cell runs on tap.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class EmojiCategoryRowBuilder(
    private val palette: GlassPalette,
    private val selectedEmojiCat: MutableIntState,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Items are the positions 0 until the category count. Because the key is null, each cell
        // is identified only by its index.
        val categoryIndexes = FullEmojiCatalog.categories.indices.toList()
        scope.items(items = categoryIndexes, key = null, contentType = { null }) CategoryItems@ { categoryIndex: Int ->
            val (icon, _) = FullEmojiCatalog.categories[categoryIndex]
            // Reading intValue inside the item makes each cell recompose when the selection
            // changes.
            val selected = categoryIndex == selectedEmojiCat.intValue
            val categoryModifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(if (selected) palette.accentStart.copy(alpha = 0.24f) else Color.Transparent)
            // The handler is keyed on the index, so it survives recomposition and is rebuilt only
            // for a different category.
            val onClick = remember(categoryIndex) { FullEmojiSelectCategory(categoryIndex, selectedEmojiCat) }
            Box(modifier = categoryModifier.bounceClickable(onClick = onClick).padding(horizontal = 9.dp, vertical = 4.dp), contentAlignment = Alignment.TopStart) {
                IosEmojiText(emoji = icon, fontSize = 19.sp)
            }
        }
    }
}
