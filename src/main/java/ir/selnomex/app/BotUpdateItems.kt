/*
 * Fills the auto-delete chip row with four fixed options, each pairing seconds with a label.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope

internal class BotUpdateItems(
    private val bot: CustomBot,
    private val onUpdateBot: (CustomBot) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val opts = listOf(0 to "خاموش", 60 to "۱ دقیقه", 3600 to "۱ ساعت", 86400 to "۱ روز")
        // No key is given, so items are keyed by their position in opts.
        scope.items(
            count = opts.size,
            key = null,
            contentType = ItemContentType(NullItemKey, opts),
            itemContent = { i -> ChipItemContent(opts, bot, onUpdateBot)(this, i) },
        )
    }
}
