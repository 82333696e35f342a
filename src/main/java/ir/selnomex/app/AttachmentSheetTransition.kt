/*
 * Builds the transition for AnimatedContent keyed by an Int: new content slides and fades in from
 * one side while the old content leaves toward the other side.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

/** Horizontal slide + fade; the direction follows whether the target index is higher. */
private object AttachmentSheetTransition : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform = with(scope) {
        val dir = if (targetState > initialState) 1 else -1
        // With a width of 400 and a higher target, new content enters from +200 and old content
        // exits to -200; equal indices count as backward.
        slideInHorizontally(tween(260)) { full -> full * dir / 2 } +
            fadeIn(tween(220), initialAlpha = 0f) togetherWith
            (slideOutHorizontally(tween(210)) { full -> -full * dir / 2 } +
                fadeOut(tween(170), targetAlpha = 0f))
    }
}
