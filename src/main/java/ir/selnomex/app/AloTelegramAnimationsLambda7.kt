/*
 * Draws an 18 dp close icon in the same fixed ARGB tint that the other icon slots use.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Unlike the planner icons, this one has a non-null contentDescription, so screen readers announce
 * it.
 */
internal val AloTelegramAnimationsLambda7: @Composable () -> Unit = {
  Icon(imageVector = Icons.Default.Close, contentDescription = "\u0628\u0633\u062a\u0646 \u0628\u0631\u0627\u06cc \u0647\u0645\u0647", modifier =
      Modifier.size(18.dp), tint = Color(4293870660L))
}
