/*
 * Lays out a button's row content: an 18 dp image icon, a 6 dp gap and a text label, both tinted
 * with the palette's primary text color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Button layout. */
internal class PhotoButtonContent(
    private val palette: GlassPalette,
) {
    @Composable
    fun invoke(scope: RowScope) {
        // With a null contentDescription the icon is treated as decorative, so accessibility
        // relies on the text label beside it.
        Icon(
        Icons.Default.Image,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = palette.textPrimary,
        )
        Spacer(Modifier.width(6.dp))
        Text("ارسال عکس", color = palette.textPrimary)
    }
}
