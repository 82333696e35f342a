/*
 * Draws the sticker library header as a lazy list item, with a fixed Persian title and the stored
 * back callback.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class StickerLibraryHeaderItem(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val onBack = this.onBack
        MiniAppHeader(title = "کتابخانه استیکرهای تصویری واقعی", onBack = onBack)
    }
}
