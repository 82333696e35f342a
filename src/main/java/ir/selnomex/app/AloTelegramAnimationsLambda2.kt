/*
 * Shows the single Persian label بستن inside a RowScope slot, the same text
 * AloTelegramAnimationsLambda3 renders.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val AloTelegramAnimationsLambda2: @Composable RowScope.() -> Unit = {
  Text(text = "بستن")
}
