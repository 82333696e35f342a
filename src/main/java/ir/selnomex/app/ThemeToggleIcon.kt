/*
 * Composable theme-toggle icon tinted with the palette accent. It shows the light-mode icon while
 * the theme is dark and the dark-mode icon otherwise.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class ThemeToggleIcon(
    private val themeConfig: ThemeConfig,
    private val palette: GlassPalette
) {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (themeConfig.isDark) Icons.Default.LightMode else Icons.Default.DarkMode,
            contentDescription = "تغییر حالت شب و روز",
            tint = palette.accentStart
        )
    }

}
