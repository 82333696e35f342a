/*
 * Adds four fixed auto-delete choices to a lazy list, one AutoDeleteChip per entry. Each chip
 * compares its own seconds with the one shared state.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState

class AutoDeleteOptions(
    private val autoDeleteSec: MutableIntState,
) : Function1<LazyListScope, Unit> {

    /**
     * 86400 is 24 × 3600 seconds, 604800 is 7 × 86400, and 2,592,000 is 30 × 86400, so a month
     * here is 30 days.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // Auto-delete durations in seconds, paired with their labels
        val opts = listOf(
            0 to "خاموش",
            86400 to "۱ روز",
            604800 to "۱ هفته",
            2_592_000 to "۱ ماه"
        )
        // No key is given, so items are tracked by position. Content type is null for every entry.
        lazyListScope.items(
            count = opts.size,
            key = null,
            contentType = AutoDeleteItemType(
                contentType = NullItemType,
                items = opts
            ),
            itemContent = { index ->
                AutoDeleteChip(
                    items = opts,
                    autoDeleteSec = autoDeleteSec
                ).invoke(this, index)
            }
        )
    }

}
