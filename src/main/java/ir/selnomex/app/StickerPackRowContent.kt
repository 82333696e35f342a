/*
 * Fills a lazy row with filter chips for choosing a sticker tab, first one chip per built-in
 * catalogue pack and then one per modern pack. Both groups read and write the same shared
 * MutableIntState, so the selection is a single index across both ranges and tapping any chip
 * replaces it.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.sp

// ── Private composable sub-pieces ────────────────────────────────────────────

internal class StickerPackRowContent(
    private val modernStickerPacks: List<Pair<String, List<String>>>,
    private val selectedStickerTab: MutableIntState,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // Built-in packs take tab indices from 0 up to but not including
        // StickerCatalog.packs.size, and a chip is highlighted when the shared index equals its
        // own pack index.
        lazyRow.items(StickerCatalog.packs.indices.toList()) { packIndex ->
            val isActive = selectedStickerTab.intValue == packIndex
            FilterChip(
                selected = isActive,
                onClick = { selectedStickerTab.intValue = packIndex },
                label = {
                    Text(
                        StickerCatalog.packs[packIndex].title,
                        fontSize = 11.sp,
                        maxLines = 1,
                        softWrap = false,
                    )
                },
            )
        }

        // Modern pack tabs are numbered after the built-in catalogue packs
        lazyRow.items(modernStickerPacks.indices.toList()) { modernIdx ->
            val tabIndex = StickerCatalog.packs.size + modernIdx
            // For example, with 3 catalogue packs the first modern pack (modernIdx 0) uses tab 3
            // and the second uses tab 4.
            FilterChip(
                selected = selectedStickerTab.intValue == tabIndex,
                onClick = { selectedStickerTab.intValue = tabIndex },
                label = {
                    Text(
                        text = modernStickerPacks[modernIdx].first,
                        fontSize = 10.sp,
                        maxLines = 1,
                        softWrap = false,
                    )
                },
            )
        }
    }
}
