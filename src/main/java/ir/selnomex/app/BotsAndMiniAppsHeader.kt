/*
 * Emits the bots and mini-apps page header as a list item, forwarding the back callback unchanged.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class BotsAndMiniAppsHeader(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        MiniAppHeader("ربات‌های تعاملی و مینی‌اپ‌ها", onBack = onBack)
    }
}
