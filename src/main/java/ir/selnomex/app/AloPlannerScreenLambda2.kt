/*
 * Renders the same 19 dp outlined delete icon as AloPlannerScreenLambda1, with an identical tint
 * and no content description.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * This is a separate lambda instance whose drawn output matches Lambda1 exactly.
 */
internal val AloPlannerScreenLambda2: @Composable () -> Unit = {
  Icon(imageVector = Icons.Default.DeleteOutline,
      contentDescription = null,
      modifier = Modifier.size(19.dp),
      tint = Color(4293870660L))
}
