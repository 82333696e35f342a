/*
 * Renders the text "بستن" (close) with a RowScope receiver, for use in slots whose content runs
 * inside a row.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTelegramChatScreenKt11 : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(rowScope: RowScope) {
    Text("بستن")
  }
}
