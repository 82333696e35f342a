/*
 * Renders the text "انصراف" (cancel) with a RowScope receiver, so it fits slots whose content is
 * laid out in a row.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

internal object ComposableSingletonsTelegramChatScreenKt10 : Function3<RowScope, Composer, Int,
    Unit> {
  override fun invoke(
    rowScope: RowScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    Text("انصراف")
  }
}
