/*
 * Shows the Persian label انصراف in a RowScope slot, the same text AloTelegramAnimationsLambda6
 * draws.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val AloTelegramAnimationsLambda4: @Composable RowScope.() -> Unit = {
  Text(text = "انصراف")
}
