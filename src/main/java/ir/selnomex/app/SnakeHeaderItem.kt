package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Top header card of the Snake mini-app. */
internal class SnakeHeaderItem(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Passes the title and back callback to the shared header.
        MiniAppHeader("بازی مار کلاسیک (Snake)", onBack)
    }
}
