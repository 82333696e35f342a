/*
 * Draws a decorative close icon at 17 dp, smaller than the planner's 19 dp delete icons, and
 * shares their tint.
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
 * A null contentDescription leaves the icon unannounced to screen readers.
 */
internal val AloPlannerScreenLambda3: @Composable () -> Unit = {
  Icon(imageVector = Icons.Default.Close, contentDescription = null, modifier =
      Modifier.size(17.dp), tint = Color(4293870660L))
}
