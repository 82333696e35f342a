/*
 * Shows a media message's save state as one of three icons: a small spinner while saving, an
 * animated check badge once saved, and a download icon otherwise.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SaveMediaIcon(isSaving: Boolean, palette: GlassPalette, isSaved: Boolean) {
    // Saving is checked first, so the spinner wins when both flags are true.
    when {
        isSaving -> CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = palette.accentStart,
            strokeWidth = 2.dp
        )
        isSaved -> AnimatedSuccessCheckBadge(20.dp)
        else -> Icon(
            Icons.Default.Download,
            contentDescription = "ذخیره در گوشی",
            modifier = Modifier.size(20.dp),
            tint = palette.accentStart
        )
    }
}
