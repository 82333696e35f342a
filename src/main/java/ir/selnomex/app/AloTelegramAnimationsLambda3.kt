/*
 * Renders the same RowScope text label as AloTelegramAnimationsLambda2, so either one can fill a
 * row slot.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val AloTelegramAnimationsLambda3: @Composable RowScope.() -> Unit = {
  Text(text = "بستن")
}
