/*
 * Wraps ProShopSubscriptionContent in the same highlighted 24dp GlassCard as the form item,
 * passing the palette and subscription callback unchanged.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** کارت اشتراک پرو */
@Composable
internal fun LazyItemScope.ProShopSubscriptionItem(palette: GlassPalette, onOpenSubscription: () -> Unit) {
    GlassCard(cornerRadius = 24.dp, highlight = true) {
            ProShopSubscriptionContent(palette, onOpenSubscription)
    }
}
