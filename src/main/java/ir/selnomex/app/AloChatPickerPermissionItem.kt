/*
 * Puts the permission card inside a glass card with 20dp padding, so it can be shown as one item
 * of a lazy list.
 */
package ir.selnomex.app

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

private class AloChatPickerPermissionItem(
    private val palette: GlassPalette,
    private val permLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val audioPerm: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        GlassCard(padding = 20.dp) {
            // The glass card's content receiver is passed on as the ColumnScope the card expects.
            AloChatPickerPermissionCard(
                palette = palette,
                permLauncher = permLauncher,
                audioPerm = audioPerm
            )(this)
        }
    }
}
