/*
 * Draws the add icon for creating a new bot, tinted with the palette's accent colour and labelled
 * for accessibility.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class CreateBotIcon(private val palette: GlassPalette) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.Add, contentDescription = "ساخت ربات جدید", tint = palette.accentStart)
    }
}
