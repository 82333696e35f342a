/*
 * Content that takes an AnimatedVisibilityScope receiver and shows LiquidGlassLoader with a
 * loading-conversation message.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTelegramChatScreenKt1 : @Composable (AnimatedVisibilityScope) -> Unit {
  @Composable
  override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
    LiquidGlassLoader("در حال بارگذاری گفتگو...")
  }
}
