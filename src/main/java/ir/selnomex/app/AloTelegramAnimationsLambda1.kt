/*
 * Shows a single Persian text label, written as Unicode escapes.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The last two escapes form one UTF-16 surrogate pair.
 */
internal val AloTelegramAnimationsLambda1: @Composable () -> Unit = {
  Text(text = "\u0627\u0631\u0633\u0627\u0644 \u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc \ud83d\udccd")
}
