/*
 * Draws a call icon as a composable function object, usable in any @Composable () -> Unit slot.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddIcCall
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class OfflineSmsCallIcon(
    private val isGroup: Boolean,
    private val palette: GlassPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = if (isGroup) Icons.Default.AddIcCall else Icons.Default.Call,
            contentDescription = "تماس سیم‌کارتی",
            tint = palette.accentStart,
        )
    }
}
