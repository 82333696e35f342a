/*
 * Lazy-list item that wraps the wheel card content in a GlassCard with 20dp rounded corners,
 * forwarding palette, input and result state unchanged and passing the card's ColumnScope
 * receiver.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class WheelItem(
    private val palette: GlassPalette,
    private val wheelInput: MutableState<String>,
    private val wheelResult: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        GlassCard(cornerRadius = 20.dp) {
            WheelCardContent(palette, wheelInput, wheelResult)(this)
        }
    }
}
