/*
 * Builds the AnimatedContent transform for an integer counter, choosing the slide direction from
 * how the value changes. When the value increases, the new number rises in from below while the
 * old one leaves upward. Otherwise the direction reverses. Slides take 180 ms, the fade-in 150 ms
 * and the fade-out 120 ms.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object RollingCounterTransition : ((AnimatedContentTransitionScope<Int>) -> ContentTransform) {
    /**
     * For example, 4 to 5 takes the first branch, while 5 to 4, and also an unchanged 5 to 5, take
     * the else branch.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<Int>): ContentTransform = if (transitionScope.targetState > transitionScope.initialState) {
        (
            slideInVertically(animationSpec = tween(180), RollingCounterSlideInUp) + fadeIn(tween(150))
            ) togetherWith (
            slideOutVertically(animationSpec = tween(180), RollingCounterSlideOutUp) + fadeOut(tween(120))
            )
    } else {
        (
            slideInVertically(animationSpec = tween(180), RollingCounterSlideInDown) + fadeIn(tween(150))
            ) togetherWith (
            slideOutVertically(animationSpec = tween(180), RollingCounterSlideOutDown) + fadeOut(tween(120))
            )
    }
}
