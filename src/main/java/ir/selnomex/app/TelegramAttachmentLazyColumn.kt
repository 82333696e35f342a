/*
 * Builds the attachment sheet's list. Whiteboard and sticker maker rows appear only when the
 * features config enables them, followed by the spoiler and dice rows. A header and one row per
 * quick reply come last when that list is non-empty.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope

/** Attachment sheet list: feature rows followed by the quick replies */
internal class TelegramAttachmentLazyColumn(
    private val featCfg: FeaturesConfig,
    private val quickReplies: List<String>,
    private val onDismiss: () -> Unit,
    private val onOpenWhiteboard: () -> Unit,
    private val onLaunchStickerMaker: () -> Unit,
    private val onInsertSpoiler: () -> Unit,
    private val onRollDice: () -> Unit,
    private val palette: GlassPalette,
    private val onSendQuickReply: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        if (featCfg.whiteboardEnabled) lazyColumn.item { WhiteboardItem(onDismiss, onOpenWhiteboard) }
        if (featCfg.customStickerMakerEnabled) lazyColumn.item { StickerMakerItem(onDismiss, onLaunchStickerMaker) }
        lazyColumn.item { SpoilerRowItem(onDismiss, onInsertSpoiler)(this) }
        lazyColumn.item { RollDiceRowItem(onDismiss, onRollDice)(this) }
        if (quickReplies.isNotEmpty()) {
            lazyColumn.item { QuickRepliesHeaderItem(palette)(this) }
            // With a null key, the lazy list keys rows by position. The count comes from the same
            // list each row reads, so every index is in range.
            lazyColumn.items(quickReplies.size, null, ItemContentTypeAt(NoContentType, quickReplies), itemContent = { i -> QuickReplyItem(quickReplies, palette, onDismiss, onSendQuickReply)(this, i) })
        }
    }
}
