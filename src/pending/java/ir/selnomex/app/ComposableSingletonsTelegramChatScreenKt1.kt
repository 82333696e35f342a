/*
 * Content that takes an AnimatedVisibilityScope receiver and shows LiquidGlassLoader with a
 * loading-conversation message.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer

internal object ComposableSingletonsTelegramChatScreenKt1 : Function3<AnimatedVisibilityScope,
    Composer, Int, Unit> {
  override fun invoke(
    animatedVisibilityScope: AnimatedVisibilityScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    LiquidGlassLoader("در حال بارگذاری گفتگو...")
  }
}
