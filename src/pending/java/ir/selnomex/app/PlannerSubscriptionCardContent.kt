package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * LazyColumn item that draws the subscription card body inside a glass card with 22dp rounding.
 */
internal class PlannerSubscriptionCardContent(
    private val palette: GlassPalette,
    private val onOpenSubscription: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        GlassCard(Modifier, 22.dp, true, content = subscriptionPromoContent(palette, onOpenSubscription))
    }
}
