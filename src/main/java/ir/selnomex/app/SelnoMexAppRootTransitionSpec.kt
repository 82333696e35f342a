/*
 * Transition for string-keyed animated content that fades the new content in while the old fades
 * out.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object SelnoMexAppRootTransitionSpec :
    (AnimatedContentTransitionScope<String>) -> ContentTransform {

    /**
     * Both start together; the outgoing fade ends at 160 ms, before the incoming one completes at
     * 240 ms, so the old content is gone before the new is fully shown.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform =
        fadeIn(animationSpec = tween(240), initialAlpha = 0f) togetherWith
                fadeOut(animationSpec = tween(160), targetAlpha = 0f)
}
