/*
 * Shows one Persian text label as the content of a RowScope slot.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val AloPlannerScreenLambda4: @Composable RowScope.() -> Unit = {
  Text(text = "+ افزودن ۱۰٪ پس\u200cانداز")
}
