/*
 * Renders "انصراف" (cancel) with a RowScope receiver, for slots whose content is placed in a row.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTelegramChatScreenKt14 : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(rowScope: RowScope) {
    Text("انصراف")
  }
}
