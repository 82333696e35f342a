package ir.selnomex.app

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The big-emoji sticker packs shown after the catalogue packs: the emoji catalogue's categories. */
private val MODERN_STICKER_PACKS = FullEmojiCatalog.categories

/** One cell per emoji of [emojis]; a tap reports the emoji to [onPickEmoji]. */
internal fun LazyGridScope.emojiGrid(emojis: List<String>, onPickEmoji: (String) -> Unit) {
    items(emojis.size) { i ->
        IosEmojiText(emojis[i], 24.sp, Modifier.clip(CircleShape).bounceClickable(onClick = EmojiPickAction(onPickEmoji, emojis[i])).padding(2.dp))
    }
}

/**
 * The emoji/sticker panel under the composer: the emoji, GIF and sticker tabs with a backspace
 * key, then the chosen page. An emoji goes into [inputText]; a sticker ([onPickSticker]) or a big
 * emoji of a modern pack ([onPickIosSticker]) is sent at once.
 */
@Composable
internal fun ChatEmojiStickerPanel(
    palette: GlassPalette,
    inputText: MutableState<String>,
    onPickSticker: (StickerItem) -> Unit,
    onPickIosSticker: (String) -> Unit,
) {
    val panelMode = remember { mutableIntStateOf(0) }
    val selectedEmojiCat = remember { mutableIntStateOf(0) }
    val selectedStickerTab = remember { mutableIntStateOf(0) }
    val searchQuery = remember { mutableStateOf("") }
    val strings = LocalAloStrings.current
    val onBackspace = remember(inputText) { FullEmojiPanelBackspaceAction(BackspaceHandler(inputText)) }
    Column(Modifier.fillMaxWidth().height(300.dp).background(palette.glassSurface).padding(8.dp)) {
        Box(Modifier.fillMaxWidth().padding(bottom = 6.dp)) {
            FullEmojiPanelTabsContent(palette, panelMode)(this)
            Box(Modifier.align(Alignment.CenterEnd).clip(CircleShape).clickable(onClick = onBackspace).padding(6.dp)) {
                FullEmojiPanelBackspaceIcon(palette)(this)
            }
        }
        AnimatedContent(panelMode.intValue, Modifier.weight(1f), transitionSpec = { FullEmojiPanelTransition(this) }, label = "emojiPanel") { page ->
            FullEmojiAndStickerPanelContent(
                palette, selectedEmojiCat, strings, searchQuery, EmojiInsertHandler(inputText),
                MODERN_STICKER_PACKS, selectedStickerTab, onPickSticker, onPickIosSticker,
            )(this, page)
        }
    }
}
