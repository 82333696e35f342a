/*
 * Builds the onboarding page transition: the incoming page slides in from a third of its width to
 * the right while fading in, as the outgoing page slides a third to the left while fading out.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

internal object OnboardingContentTransform : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    /**
     * The scope is ignored, so forward and backward page changes animate alike.
     */
    override operator fun invoke(it: AnimatedContentTransitionScope<Int>): ContentTransform {
        return slideInHorizontally(initialOffsetX = OnboardingIndexThird).plus(fadeIn()).togetherWith(
            slideOutHorizontally(targetOffsetX = OnboardingIndexNegativeThird).plus(fadeOut())
        )
    }
}
