package ir.selnomex.app

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Slides a just-sent or just-arrived bubble in from its own side (mine from the end, theirs from
 * the start); older bubbles show at once.
 */
@Composable
internal fun AnimatedMessageEntrance(isMine: Boolean, animate: Boolean, content: @Composable () -> Unit) {
    val visible = remember { MutableTransitionState(!animate).apply { targetState = true } }
    AnimatedVisibility(
        visibleState = visible,
        enter = slideInHorizontally { w -> if (isMine) w / 3 else -w / 3 } + fadeIn(),
    ) { content() }
}
