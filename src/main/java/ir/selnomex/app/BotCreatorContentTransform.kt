/*
 * Builds the wizard's page transition. The incoming page fades in while sliding from a third of
 * its width on the positive side. The outgoing page fades out while sliding a third toward
 * negative x.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.togetherWith
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

internal object BotCreatorContentTransform :
    (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    /**
     * The scope is not read, so the same direction is used whichever way the step changes.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform {
        return (
            slideInHorizontally(
                initialOffsetX = BotCreatorSlideInOffset,
            ) + fadeIn()
            ).togetherWith(
            slideOutHorizontally(
                targetOffsetX = BotCreatorSlideOutOffset,
            ) + fadeOut(),
        )
    }
}
