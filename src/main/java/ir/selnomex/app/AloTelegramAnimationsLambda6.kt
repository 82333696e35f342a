/*
 * Renders the same RowScope text as AloTelegramAnimationsLambda4, so the two are interchangeable.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val AloTelegramAnimationsLambda6: @Composable RowScope.() -> Unit = {
  Text(text = "انصراف")
}
