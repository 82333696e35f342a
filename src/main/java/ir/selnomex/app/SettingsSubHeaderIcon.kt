/*
 * Composable back-arrow icon, 20dp in size and tinted with the palette's primary text color. Its
 * accessibility description is passed through tr. The class is private, so only code in this file
 * can create it.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class SettingsSubHeaderIcon(
    private val palette: GlassPalette
) {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.ArrowForward,
            contentDescription = tr("بازگشت"),
            modifier = Modifier.size(20.dp),
            tint = palette.textPrimary
        )
    }

}
