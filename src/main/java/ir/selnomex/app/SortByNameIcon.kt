/*
 * Draws the sort-by-name icon at 20 dp, tinted with the palette's accent colour while the flag is
 * on and its primary text colour otherwise.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SortByAlpha
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SortByNameIcon(
    private val palette: GlassPalette,
    private val sortByName: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Reading sortByName.value here makes the icon recompose and retint whenever the shared
        // flag changes.
        Icon(
            Icons.Default.SortByAlpha,
            contentDescription = "مرتب\u200cسازی",
            modifier = Modifier.size(20.dp),
            tint = if (sortByName.value) palette.accentStart else palette.textPrimary,
        )
    }
}
