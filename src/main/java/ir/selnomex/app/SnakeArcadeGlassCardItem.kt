/*
 * Renders the snake game card as a lazy list item. invoke copies each constructor-held state
 * holder into a local and then draws a GlassCard with 22dp corners. The card's content builds a
 * SnakeArcadeCardContent from those holders and calls it straight away. Only references to the
 * holders are passed, so changes that other code makes to the score, best, snake, food, direction,
 * running or game-over state show up in this card.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class SnakeArcadeGlassCardItem(
    private val palette: GlassPalette,
    private val scoreDelegate: MutableIntState,
    private val bestDelegate: MutableIntState,
    private val gameOverDelegate: MutableState<Boolean>,
    private val gridN: Int,
    private val snakeDelegate: MutableState<List<Pair<Int, Int>>>,
    private val foodDelegate: MutableState<Pair<Int, Int>>,
    private val dirDelegate: MutableState<Pair<Int, Int>>,
    private val runningDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The content lambda reads these locals instead of the class properties.
        val palette = this.palette
        val scoreDelegate = this.scoreDelegate
        val bestDelegate = this.bestDelegate
        val gameOverDelegate = this.gameOverDelegate
        val gridN = this.gridN
        val snakeDelegate = this.snakeDelegate
        val foodDelegate = this.foodDelegate
        val dirDelegate = this.dirDelegate
        val runningDelegate = this.runningDelegate
        // The this passed to SnakeArcadeCardContent is the receiver of the content lambda, so what
        // it refers to depends on GlassCard's content type.
        GlassCard(
            cornerRadius = 22.dp,
            content = {
                SnakeArcadeCardContent(
                    palette = palette,
                    scoreDelegate = scoreDelegate,
                    bestDelegate = bestDelegate,
                    gameOverDelegate = gameOverDelegate,
                    gridN = gridN,
                    snakeDelegate = snakeDelegate,
                    foodDelegate = foodDelegate,
                    dirDelegate = dirDelegate,
                    runningDelegate = runningDelegate,
                )(this)
            },
        )
    }
}
