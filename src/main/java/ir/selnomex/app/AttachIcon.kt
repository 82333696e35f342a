/*
 * Draws the attach-file icon at 21 dp, tinted with the palette's secondary text color, as an
 * object that can fill any slot expecting a composable () -> Unit lambda.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class AttachIcon(
    private val palette: GlassPalette
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Icon(
            Icons.Default.AttachFile, "پیوست",
            modifier = Modifier.size(21.dp),
            tint = palette.textSecondary
        )
    }
}
