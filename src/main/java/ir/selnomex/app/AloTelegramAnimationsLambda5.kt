/*
 * Shows a single Persian text label, written as escapes, and takes no receiver.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val AloTelegramAnimationsLambda5: @Composable () -> Unit = {
  Text(text = "\u062f\u0646\u06af\u200c\u062d\u0633\u0627\u0628\u200c\u06a9\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \ud83d\udcb8")
}
