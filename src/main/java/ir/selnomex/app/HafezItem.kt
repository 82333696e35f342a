/*
 * Lazy-list item that wraps the Hafez card content in a GlassCard with 20dp rounded corners,
 * forwarding palette, list and result state unchanged and passing the card's ColumnScope receiver.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class HafezItem(
    private val palette: GlassPalette,
    private val hafezList: List<String>,
    private val hafezResult: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        GlassCard(cornerRadius = 20.dp) {
            HafezCardContent(palette, hafezList, hafezResult)(this)
        }
    }
}
