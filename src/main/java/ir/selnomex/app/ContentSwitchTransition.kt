package ir.selnomex.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

/**
 * AnimatedContent transition used in `TelegramChatScreen`: the new content scales
 * and fades in while the old content fades out.
 */
internal object ContentSwitchTransition : (AnimatedContentTransitionScope<String>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform {
        // New content grows from zero scale over 180 ms and fades in over 160 ms; old content
        // fades out in 120 ms, before the new finishes.
        return (scaleIn(animationSpec = tween(180), initialScale = 0.00f) + fadeIn(animationSpec = tween(160), initialAlpha = 0.00f)) togetherWith fadeOut(
            animationSpec = tween(120),
            targetAlpha = 0.00f
        )
    }
}
