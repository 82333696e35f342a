package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTelegramChatScreenKt15 : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Text("نقل\u200cقول جزئی از پیام")
  }
}
