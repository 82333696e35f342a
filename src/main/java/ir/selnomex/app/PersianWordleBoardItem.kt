/*
 * Supplies the Wordle board as a lazy-list item by wrapping the board content in a padded glass
 * card. It passes every piece of game state through unchanged, so the board content and the click
 * handlers read and write the same MutableState holders.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Holds the keyboard rows, the shared game state and the target word list only to forward them; it
 * neither reads nor writes any of them itself.
 */
internal class PersianWordleBoardItem(
    private val palette: GlassPalette,
    private val row1: List<String>,
    private val row2: List<String>,
    private val row3: List<String>,
    private val won: androidx.compose.runtime.MutableState<Boolean>,
    private val secret: androidx.compose.runtime.MutableState<String>,
    private val guesses: androidx.compose.runtime.MutableState<List<String>>,
    private val current: androidx.compose.runtime.MutableState<String>,
    private val allTargets: List<String>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        GlassCard(padding = 22.dp) {
            PersianWordleBoardContent(
                palette = palette,
                row1 = row1,
                row2 = row2,
                row3 = row3,
                won = won,
                secret = secret,
                guesses = guesses,
                current = current,
                allTargets = allTargets
            )
        }
    }
}
