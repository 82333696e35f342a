/*
 * Defines the shared animation durations, easing curves and spring specs, and builds the chat
 * enter, chat exit and tab-switch transitions from them. Each builder takes reduceMotion; when it
 * is true, the builder returns a short plain fade instead of slide and scale.
 */
package ir.selnomex.app

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/**
 * Motion system for AloOnline Android.
 *
 * Features:
 * - Centralized easing curves and spring specs
 * - Reduce motion support
 * - Horizontal chat open/close transitions
 * - Tab switch transitions
 */
object AloMotion {

    // ─────── Durations ───────
    const val FAST_MS = 160
    const val MEDIUM_MS = 280
    const val LONG_MS = 420

    // ─────── Easings ───────
    val easeOut = CubicBezierEasing(0.18f, 0.9f, 0.22f, 1f)
    /**
     * Uses the same control points as Compose's FastOutSlowInEasing, while easeOut rises steeply
     * at the start and settles slowly.
     */
    val easeInOut = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)

    // ─────── Springs ───────
    fun <T> springSnappy(): SpringSpec<T> = spring(
        dampingRatio = Spring.DampingRatioNoBouncy,
        stiffness = 1500f,
    )
    /**
     * Each spring helper builds a new spec on every call and is generic, so it can animate any
     * value type.
     */
    fun <T> springBouncy(): SpringSpec<T> = spring(
        dampingRatio = Spring.DampingRatioMediumBouncy,
        stiffness = 400f,
    )
    fun <T> springGentle(): SpringSpec<T> = spring(
        dampingRatio = 0.85f,
        stiffness = 200f,
    )

    // ─────── Chat Open/Close (Horizontal) ───────
    /**
     * Chat screen entry animation - fade + slight scale + horizontal slide
     */
    fun chatEnterTransition(reduceMotion: Boolean): EnterTransition {
        if (reduceMotion) {
            return fadeIn(
                animationSpec = tween(120),
                initialAlpha = 0f,
            )
        }

        // The offset is a fraction of the content's width in pixels: at 1080 px the content starts
        // 302 px to the right (1080 × 0.28 = 302.4, truncated). The fade lasts 220 ms, so the
        // content is opaque before the 280 ms slide and scale end.
        return slideInHorizontally(
            animationSpec = tween(MEDIUM_MS, easing = easeOut),
            initialOffsetX = { (it * 0.28f).toInt() },
        ) + fadeIn(
            animationSpec = tween(MEDIUM_MS - 60),
            initialAlpha = 0f,
        ) + scaleIn(
            animationSpec = tween(MEDIUM_MS, easing = easeOut),
            initialScale = 0.95f,
        )
    }

    /**
     * Chat screen exit animation
     */
    fun chatExitTransition(reduceMotion: Boolean): ExitTransition {
        if (reduceMotion) {
            return fadeOut(
                animationSpec = tween(100),
                targetAlpha = 0f,
            )
        }

        // The fade ends at 180 ms while the slide and scale run to 240 ms, so the last 60 ms of
        // movement is invisible.
        return slideOutHorizontally(
            animationSpec = tween(240, easing = easeInOut),
            targetOffsetX = { (it * 0.24f).toInt() },
        ) + fadeOut(
            animationSpec = tween(180),
            targetAlpha = 0f,
        ) + scaleOut(
            animationSpec = tween(240),
            targetScale = 0.96f,
        )
    }

    // ─────── Tab Switching ───────
    fun tabSwitchTransition(reduceMotion: Boolean): ContentTransform {
        if (reduceMotion) {
            // togetherWith runs the enter and exit transitions at the same time rather than one
            // after the other.
            return fadeIn(animationSpec = tween(120)) togetherWith fadeOut(animationSpec = tween(100))
        }

        // The scales stay within 1.5 and 1 percent of full size, so tab content barely zooms while
        // it cross-fades.
        return (fadeIn(animationSpec = tween(220, easing = easeOut)) +
                scaleIn(
                    animationSpec = tween(240, easing = easeOut),
                    initialScale = 0.985f,
                )) togetherWith (fadeOut(animationSpec = tween(160)) +
                scaleOut(
                    animationSpec = tween(180),
                    targetScale = 0.99f,
                ))
    }

}
