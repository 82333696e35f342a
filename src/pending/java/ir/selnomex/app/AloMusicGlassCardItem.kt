/*
 * Wraps glassCardContent in a card, passing the palette, the disc-angle state, the context and the
 * filtered tracks straight through.
 */
package ir.selnomex.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AloMusicGlassCardItem(
    private val palette: GlassPalette,
    private val discAngle: androidx.compose.runtime.State<Float>,
    private val context: android.content.Context,
    private val filteredList: List<AloMusicTrack>
) {
    @Composable operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        GlassCard(Modifier, 26.dp, true) {
            // The State object is passed down rather than its value, so the angle is read inside
            // glassCardContent.
            glassCardContent(palette, discAngle, context, filteredList)
        }
    }
}
