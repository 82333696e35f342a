/*
 * Renders the text "بستن" (close) with a RowScope receiver, for use in slots whose content runs
 * inside a row.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

internal object ComposableSingletonsTelegramChatScreenKt11 : Function3<RowScope, Composer, Int,
    Unit> {
  override fun invoke(
    rowScope: RowScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    Text("بستن")
  }
}
