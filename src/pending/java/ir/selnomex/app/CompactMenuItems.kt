package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod")
internal class CompactMenuItems(private val message: ChatMessage, private val onDownloadAudio: (() -> Unit)?, private val finglishEnabled: Boolean, private val remindMeEnabled: Boolean, private val onReply: () -> Unit, private val onCopy: () -> Unit, private val onForward: () -> Unit, private val onEdit: () -> Unit, private val onPin: () -> Unit, private val palette: GlassPalette, private val onDelete: () -> Unit, private val onPartialQuote: () -> Unit, private val onSave: () -> Unit, private val onTranslate: () -> Unit, private val onFinglishToPersian: () -> Unit, private val onRemindMe: () -> Unit) : LazyListScope.() -> Unit {
    override fun invoke( lazyColumn: LazyListScope) {
        // Rows are added without a key, so each row is identified by its position. An optional row
        // appearing or disappearing shifts the identity of every row after it.
        lazyColumn.item(content = composableLambdaInstance(-708829332, true) { _: LazyItemScope, composer: Composer, changed: Int ->
            if (((changed and 0x51) == 0x10) && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(-708829332, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:333)")
            }
            CompactMenuItem(label = "پاسخ", icon = Icons.Default.Reply, onClick = onReply, composer = composer, changed = 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        })
        lazyColumn.item(content = composableLambdaInstance(-1137686507, true) { _: LazyItemScope, composer: Composer, changed: Int ->
            if (((changed and 0x51) == 0x10) && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(-1137686507, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:336)")
            }
            CompactMenuItem(label = "کپی", icon = Icons.Default.ContentCopy, onClick = onCopy, composer = composer, changed = 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        })
        lazyColumn.item(content = composableLambdaInstance(-1284615372, true) { _: LazyItemScope, composer: Composer, changed: Int ->
            if (((changed and 0x51) == 0x10) && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(-1284615372, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:339)")
            }
            CompactMenuItem(label = "فوروارد", icon = Icons.AutoMirrored.Filled.Send, onClick = onForward, composer = composer, changed = 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        })
        // Editing is offered only when message.isMine is true.
        if (message.isMine) {
            lazyColumn.item(content = composableLambdaInstance(698609265, true) { _: LazyItemScope, composer: Composer, changed: Int ->
                if (((changed and 0x51) == 0x10) && composer.skipping) {
                    composer.skipToGroupEnd()
                    return@composableLambdaInstance
                }
                if (isTraceInProgress()) {
                    traceEventStart(698609265, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:342)")
                }
                CompactMenuItem(label = "ویرایش", icon = Icons.Default.Edit, onClick = onEdit, composer = composer, changed = 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            })
        }
        // Pin, download, delete, divider and partial-quote rows live in their own classes. The key
        // given here must match the key each class traces with.
        lazyColumn.item(content = composableLambdaInstance(-1431544237, true, CompactMenuPinItem(onPin)))
        // onDownloadAudio is a private val, so this null check smart-casts it and the non-null
        // callback is handed on.
        if (onDownloadAudio != null) {
            lazyColumn.item(content = composableLambdaInstance(-1503893030, true, CompactMenuDownloadAudioItem(palette, onDownloadAudio)))
        }
        // Delete closes the first group. The divider follows it and separates it from the extra
        // actions.
        lazyColumn.item(content = composableLambdaInstance(-1578473102, true, CompactMenuDeleteItem(onDelete)))
        lazyColumn.item(content = composableLambdaInstance(-1725401967, true, CompactMenuDividerItem(palette)))
        lazyColumn.item(content = composableLambdaInstance(-1872330832, true, CompactMenuPartialQuoteItem(onPartialQuote)))
        // Save row, always shown after partial quote.
        lazyColumn.item(content = composableLambdaInstance(-2019259697, true) { _: LazyItemScope, composer: Composer, changed: Int ->
            if (((changed and 0x51) == 0x10) && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(-2019259697, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:363)")
            }
            CompactMenuItem(label = "ذخیره و ثبت در سیمرغ", icon = Icons.Default.Bookmark, onClick = onSave, composer = composer, changed = 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        })
        // Translate row, always shown.
        lazyColumn.item(content = composableLambdaInstance(2128778734, true) { _: LazyItemScope, composer: Composer, changed: Int ->
            if (((changed and 0x51) == 0x10) && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(2128778734, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:364)")
            }
            CompactMenuItem(label = "ترجمه متن", icon = Icons.Default.Translate, onClick = onTranslate, composer = composer, changed = 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        })
        // The Finglish conversion row appears only when the feature flag is on. Like the download
        // row, it uses the palette accent tint.
        if (finglishEnabled) {
            lazyColumn.item(content = composableLambdaInstance(-1650821895, true) { _: LazyItemScope, composer: Composer, changed: Int ->
                if (((changed and 0x51) == 0x10) && composer.skipping) {
                    composer.skipToGroupEnd()
                    return@composableLambdaInstance
                }
                if (isTraceInProgress()) {
                    traceEventStart(-1650821895, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:365)")
                }
                CompactMenuItem(label = "تبدیل فینگلیش به فارسی", icon = Icons.Default.Spellcheck, tint = palette.accentStart, onClick = onFinglishToPersian, composer = composer, changed = 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            })
        }
        // The reminder row comes last and appears only when remindMeEnabled is true.
        if (remindMeEnabled) {
            lazyColumn.item(content = composableLambdaInstance(-1797750760, true) { _: LazyItemScope, composer: Composer, changed: Int ->
                if (((changed and 0x51) == 0x10) && composer.skipping) {
                    composer.skipToGroupEnd()
                    return@composableLambdaInstance
                }
                if (isTraceInProgress()) {
                    traceEventStart(-1797750760, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:366)")
                }
                CompactMenuItem(label = "یادآوری پیام", icon = Icons.Default.Alarm, onClick = onRemindMe, composer = composer, changed = 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            })
        }
    }
}
