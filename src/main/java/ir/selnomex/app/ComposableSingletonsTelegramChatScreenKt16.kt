/*
 * Renders "بستن" (close) with a RowScope receiver, so it can fill a slot whose content is laid out
 * in a row.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTelegramChatScreenKt16 : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(rowScope: RowScope) {
    Text("بستن")
  }
}
