/*
 * Shows the title text "خلاصه هوشمند گفتگو ✨" (smart conversation summary) without any scope
 * receiver.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

internal object ComposableSingletonsTelegramChatScreenKt13 : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int): Unit {
    Text("خلاصه هوشمند گفتگو ✨")
  }
}
