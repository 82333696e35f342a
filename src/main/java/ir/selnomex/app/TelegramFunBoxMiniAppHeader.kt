/*
 * Draws the header through MiniAppHeader with a fixed Persian title, passing onBack along.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.TelegramFunBoxMiniAppHeader(
    onBack: () -> Unit
) {
    MiniAppHeader("جعبه سرگرمی اختصاصی", onBack)
}
