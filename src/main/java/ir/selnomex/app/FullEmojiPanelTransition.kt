/*
 * Builds the animation used when the emoji panel switches between integer-indexed tabs. The new
 * content slides in from half a width away while fading in, and the old content slides half a
 * width the other way while fading out. Comparing the target and initial indices gives a
 * direction, which FullEmojiPanelSlideIn and FullEmojiPanelSlideOut turn into signed offsets.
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

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal object FullEmojiPanelTransition : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    override fun invoke( scope: AnimatedContentTransitionScope<Int>): ContentTransform {
        // Slide in the direction of the newly selected tab
        val dir = if (scope.targetState > scope.initialState) 1 else -1
        // The incoming slide runs 240 ms with a 200 ms fade, and the outgoing slide 200 ms with a
        // 160 ms fade, none delayed, so the old content is gone before the new settles. From tab 2
        // to tab 5, dir is 1: new content starts at +width/2 and old ends at -width/2. Equal
        // indices give dir -1.
        return (
                slideInHorizontally(
                    animationSpec = tween(240, 0),
                    initialOffsetX = FullEmojiPanelSlideIn(dir)
                ) + fadeIn(tween(200, 0)))
            .togetherWith(
                slideOutHorizontally(
                    animationSpec = tween(200, 0),
                    targetOffsetX = FullEmojiPanelSlideOut(dir)
                ) + fadeOut(tween(160, 0))
            )
    }
}
