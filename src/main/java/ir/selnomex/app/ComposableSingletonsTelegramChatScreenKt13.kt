/*
 * Shows the title text "خلاصه هوشمند گفتگو ✨" (smart conversation summary) without any scope
 * receiver.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTelegramChatScreenKt13 : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Text("خلاصه هوشمند گفتگو ✨")
  }
}
