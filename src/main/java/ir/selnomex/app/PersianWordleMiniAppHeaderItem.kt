/*
 * Renders the Persian Wordle screen's fixed title header as a lazy-list item and hands the back
 * callback to MiniAppHeader.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PersianWordleMiniAppHeaderItem(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        MiniAppHeader("حدس کلمه ۵ حرفی (وردل فارسی)", onBack)
    }
}
