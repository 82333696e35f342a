/*
 * Renders one page of a combined emoji, GIF and sticker picker, chosen by the integer page index
 * passed to invoke. Page 0 shows emoji categories, a search field and an emoji grid; page 1 shows
 * a static GIF placeholder; any other index shows sticker pack tabs and the grid of the chosen
 * pack. The selected emoji category, the search text and the selected sticker tab live in state
 * objects owned by the caller, so reading them here recomposes the page when they change. Picks
 * leave through the three callbacks.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GifBox
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Implements a composable function type, so an instance can be passed directly wherever a content
 * lambda taking a scope and a page index is expected.
 */
internal class FullEmojiAndStickerPanelContent(
    private val palette: GlassPalette,
    private val selectedEmojiCat: MutableIntState,
    private val strings: AloStrings,
    private val searchQuery: MutableState<String>,
    private val onPickEmoji: (String) -> Unit,
    private val modernStickerPacks: List<Pair<String, List<String>>>,
    private val selectedStickerTab: MutableIntState,
    private val onPickSticker: (StickerItem) -> Unit,
    private val onPickIosSticker: (String) -> Unit
) : @Composable (AnimatedContentScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, page: Int) {
        // Page 0 shows emoji, page 1 shows GIFs, and every other index, including negatives, falls
        // through to stickers.
        when (page) {
            0 -> {
                val tab = this.selectedEmojiCat
                val searchF = this.searchQuery

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyRow(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Builds the category chips and applies them to the LazyRow's scope; the
                        // selected category state is handed over as is.
                        EmojiCategoryRowBuilder(this@FullEmojiAndStickerPanelContent.palette, tab)(this)
                    }

                    // The field background is one of two fixed ARGB values, picked by whether the
                    // palette is dark.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 6.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(Color(if (this@FullEmojiAndStickerPanelContent.palette.isDark) 4280493616L else 4294045687L))
                            .padding(horizontal = 12.dp, vertical = 7.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Icon(
                                imageVector = Icons.Default.Search,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = this@FullEmojiAndStickerPanelContent.palette.textSecondary
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            // weight(1f) lets the text area take whatever width is left after the
                            // icon and spacer.
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The hint shows only for an empty string, so a query of only
                                // spaces hides the hint.
                                if (searchF.value.isEmpty()) {
                                    Text(
                                        text = this@FullEmojiAndStickerPanelContent.strings.searchChats,
                                        color = this@FullEmojiAndStickerPanelContent.palette.textSecondary,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }

                                // The hint Text and the field share one Box, so the field is drawn
                                // over the hint; every keystroke is written straight back to the
                                // shared query state.
                                BasicTextField(
                                    value = searchF.value,
                                    onValueChange = { v -> searchF.value = v },
                                    modifier = Modifier.fillMaxWidth(),
                                    textStyle = MaterialTheme.typography.bodySmall.copy(color = this@FullEmojiAndStickerPanelContent.palette.textPrimary),
                                    singleLine = true
                                )
                            }
                        }
                    }

                    // Recomputed only when the category index or the query changes. A blank query
                    // such as "" or "  " gives the selected category's list. Any non-blank query
                    // such as "a" gives FullEmojiCatalog.allEmojis.
                    val displayEmojis = remember(tab.value, searchF.value) {
                        if (searchF.value.isBlank()) {
                            // The category index must be within FullEmojiCatalog.categories, or
                            // this lookup throws.
                            FullEmojiCatalog.categories[tab.value].second
                        } else {
                            FullEmojiCatalog.allEmojis
                        }
                    }
                    // Eight fixed columns; weight(1f) gives the grid the height left below the
                    // chip row and search field.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(8),
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        // Fills the grid with the chosen emoji list and forwards each tap to
                        // onPickEmoji.
                        emojiGrid(displayEmojis, this@FullEmojiAndStickerPanelContent.onPickEmoji)
                    }
                }
            }

            // Static placeholder with no state and no callbacks; both texts go through tr before
            // display.
            1 ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Badge tinted with the palette's accent start color.
                        GlassIconBadge(
                            icon = Icons.Default.GifBox,
                            accent = this@FullEmojiAndStickerPanelContent.palette.accentStart,
                            size = 54.dp,
                            iconSize = 16.dp
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        Text(
                            text = tr("بخش گیف‌ها به زودی اضافه خواهد شد ✨"),
                            color = this@FullEmojiAndStickerPanelContent.palette.textPrimary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        Text(
                            text = tr("در حال آماده‌سازی آرشیو گیف‌های متحرک اختصاصی الو"),
                            color = this@FullEmojiAndStickerPanelContent.palette.textSecondary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }

            else -> {
                val packs = this.modernStickerPacks
                val tab = this.selectedStickerTab

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyRow(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Draws one tab per pack. The same tab state decides below which grid
                        // appears.
                        StickerPackRowContent(packs, tab)(this)
                    }

                    // Tab indexes are laid out with the StickerCatalog packs first and the modern
                    // packs after them, so anything below the catalog size picks a catalog pack. A
                    // negative value would also take this branch and fail at the lookup.
                    if (this@FullEmojiAndStickerPanelContent.selectedStickerTab.value < StickerCatalog.packs.size) {
                        val pack = StickerCatalog.packs[this@FullEmojiAndStickerPanelContent.selectedStickerTab.value]

                        // Catalog packs use three columns, and taps go to onPickSticker with a
                        // StickerItem.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            StickerPackGridContent(pack, this@FullEmojiAndStickerPanelContent.palette, this@FullEmojiAndStickerPanelContent.onPickSticker)(this)
                        }
                    } else {
                        // Tabs past the catalog packs index into the modern sticker packs
                        val iosIdx = this@FullEmojiAndStickerPanelContent.selectedStickerTab.value - StickerCatalog.packs.size
                        // Clamping keeps an out-of-range tab on a real pack. With 4 catalog packs
                        // and 3 modern packs, tab 5 gives index 1, and tab 20 gives 16, which is
                        // clamped to 2. If modernStickerPacks is empty, lastIndex is -1 and
                        // coerceIn throws, so the list must not be empty when this branch runs.
                        val iosPack = packs[iosIdx.coerceIn(0, packs.lastIndex)]

                        // Modern packs use four columns, and taps go to onPickIosSticker with a
                        // plain string.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(4),
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Applies the chosen modern pack's grid items to this grid's scope
                            // with the same palette.
                            IosStickerPackGridContent(iosPack, this@FullEmojiAndStickerPanelContent.palette, this@FullEmojiAndStickerPanelContent.onPickIosSticker)(this)
                        }
                    }
                }
            }
        }
    }
}
