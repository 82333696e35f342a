/*
 * Supplies the enter and exit animation for AnimatedContent keyed by an Int. The new content
 * scales up from 72% while fading in, and the old content shrinks to 72% while fading out, both at
 * once.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

private object ContentSwitchTransform : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    /**
     * The exit tweens (150 and 120 ms) end before the enter tweens (180 and 160 ms), so the old
     * content is gone first.
     */
    override fun invoke(animatedContent: AnimatedContentTransitionScope<Int>) =
        ((scaleIn(tween(180), initialScale = 0.72f) +
                fadeIn(tween(160), initialAlpha = 0f)) togetherWith
                (scaleOut(tween(150), targetScale = 0.72f) +
                        fadeOut(tween(120), targetAlpha = 0f)))
}
