/*
 * Draws the back button's arrow icon tinted with the palette's primary text colour. The string is
 * its accessibility description.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class BotCreatorBackArrowIcon(
    private val palette: GlassPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.ArrowForward, "بازگشت", tint = palette.textPrimary)
    }
}
