/*
 * Renders one lazy-list entry: a section title above a row of two mini-app cards that split the
 * width equally. Each card's tap passes a fixed route to the onOpenApp callback given at
 * construction, so navigation itself is left to the caller.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Casino
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class EntertainmentStoreGridItem(
    private val palette: GlassPalette,
    private val onOpenApp: (MiniAppRoute) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        Text("سرگرمی اختصاصی و بهره‌وری", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Keying remember on onOpenApp keeps the same action lambda across recompositions
            // until the callback itself changes.
            MiniAppCard("جعبه سرگرمی", "تاس، گردونه، فال", Icons.Default.Casino, Modifier.weight(1f), action = remember(onOpenApp) { { onOpenApp(MiniAppRoute.FUN_BOX) } })
            MiniAppCard("تایمر متمرکز", "پومودورو و مطالعه", Icons.Default.Timer, Modifier.weight(1f), action = remember(onOpenApp) { { onOpenApp(MiniAppRoute.FOCUS_TIMER) } })
        }
    }
}
