/*
 * Wraps the 2048 card content in a lazy-list item: it takes the palette, the score states, the
 * board state and the context, and renders Game2048CardContent inside a GlassCard.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class Game2048ItemContent(private val palette: GlassPalette, private val score: MutableIntState, private val bestScore: MutableIntState, private val board: MutableState<List<Int>>, private val context: Context) {
    /**
     * GlassCard uses a 22 dp corner radius. All five held values are passed straight through to
     * Game2048CardContent.
     */
    @Composable operator fun invoke(item: LazyItemScope) { GlassCard(cornerRadius = 22.dp) { Game2048CardContent(palette, score, bestScore, board, context) } }
}
