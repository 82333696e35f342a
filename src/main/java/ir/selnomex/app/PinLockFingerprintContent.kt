/*
 * Draws a fingerprint icon, a 6 dp gap and a Persian unlock label, all tinted with the palette's
 * accentStart colour, as the content of a row.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PinLockFingerprintContent(
    private val palette: GlassPalette,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The icon has no content description because the text beside it carries the meaning.
        Icon(
            Icons.Default.Fingerprint,
            null,
            tint = palette.accentStart,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            "بازگشایی با اثر انگشت",
            color = palette.accentStart,
        )
    }
}
