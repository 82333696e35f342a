/*
 * Fills a lazy list with the rows of a message's compact context menu in a fixed order. invoke
 * adds one lazy item per row: reply, copy, forward, edit only for the user's own messages, pin,
 * audio download only when a callback was given, delete, a divider, partial quote, save,
 * translate, and last the finglish and reminder rows when their flags are set. Rows from the
 * single-row classes are built and then called with the item scope as this, while the rest call
 * CompactMenuItem directly.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material.icons.filled.Spellcheck
import androidx.compose.material.icons.filled.Translate

/**
 * Holds the message, flags and callbacks that decide which rows appear and what they do; none is
 * read until invoke runs.
 */
@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod")
internal class CompactMenuItems(private val message: ChatMessage, private val onDownloadAudio: (() -> Unit)?, private val finglishEnabled: Boolean, private val remindMeEnabled: Boolean, private val onReply: () -> Unit, private val onCopy: () -> Unit, private val onForward: () -> Unit, private val onEdit: () -> Unit, private val onPin: () -> Unit, private val palette: GlassPalette, private val onDelete: () -> Unit, private val onPartialQuote: () -> Unit, private val onSave: () -> Unit, private val onTranslate: () -> Unit, private val onFinglishToPersian: () -> Unit, private val onRemindMe: () -> Unit) : (LazyListScope) -> Unit {
    /**
     * Adds between 9 and 13 items: nine always, plus one each for edit, audio download, finglish
     * and reminder.
     */
    override fun invoke( lazyColumn: LazyListScope) {
        lazyColumn.item {
            CompactMenuItem(label = "پاسخ", icon = Icons.Default.Reply, onClick = onReply)
        }
        lazyColumn.item {
            CompactMenuItem(label = "کپی", icon = Icons.Default.ContentCopy, onClick = onCopy)
        }
        lazyColumn.item {
            CompactMenuItem(label = "فوروارد", icon = Icons.AutoMirrored.Filled.Send, onClick = onForward)
        }
        // Other people's messages skip the edit row and go straight from forward to pin.
        if (message.isMine) {
            lazyColumn.item {
                CompactMenuItem(label = "ویرایش", icon = Icons.Default.Edit, onClick = onEdit)
            }
        }
        // Pin, download, delete, divider and partial-quote rows live in their own classes.
        lazyColumn.item { CompactMenuPinItem(onPin)(this) }
        // onDownloadAudio is a private nullable val, so this check lets Kotlin smart-cast it to
        // non-null for the constructor call below.
        if (onDownloadAudio != null) {
            lazyColumn.item { CompactMenuDownloadAudioItem(palette, onDownloadAudio)(this) }
        }
        lazyColumn.item { CompactMenuDeleteItem(onDelete)(this) }
        // The divider splits the actions above it from partial quote, save, translate and the
        // optional rows below.
        lazyColumn.item { CompactMenuDividerItem(palette)(this) }
        lazyColumn.item { CompactMenuPartialQuoteItem(onPartialQuote)(this) }
        lazyColumn.item {
            CompactMenuItem(label = "ذخیره و ثبت در سیمرغ", icon = Icons.Default.Bookmark, onClick = onSave)
        }
        lazyColumn.item {
            CompactMenuItem(label = "ترجمه متن", icon = Icons.Default.Translate, onClick = onTranslate)
        }
        // This is the only row added directly in this method that passes a tint, the palette's
        // accentStart.
        if (finglishEnabled) {
            lazyColumn.item {
                CompactMenuItem(label = "تبدیل فینگلیش به فارسی", icon = Icons.Default.Spellcheck, tint = palette.accentStart, onClick = onFinglishToPersian)
            }
        }
        // The reminder row comes last, so with both flags off the list ends on translate.
        if (remindMeEnabled) {
            lazyColumn.item {
                CompactMenuItem(label = "یادآوری پیام", icon = Icons.Default.Alarm, onClick = onRemindMe)
            }
        }
    }
}
