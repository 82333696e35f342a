package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

internal object ComposableSingletonsTelegramChatScreenKt15 : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int): Unit {
    Text("نقل\u200cقول جزئی از پیام")
  }
}
