/*
 * Shows the 2048 game's header by passing its title and the caller's onBack to MiniAppHeader.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class Game2048HeaderItem(
    private val onBack: () -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke() {
        MiniAppHeader("بازی ۲۰۴۸ (2048)", onBack)
    }
}
