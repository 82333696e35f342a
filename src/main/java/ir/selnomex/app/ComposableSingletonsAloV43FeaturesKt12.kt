/*
 * Supplies a 21dp stop-circle icon tinted opaque red, where 0xFFEF4444 starts with alpha FF. Its
 * Persian description marks it as a full stop.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.StopCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val lambda_2: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.StopCircle, contentDescription = "توقف کامل", modifier = Modifier.size(21.dp), tint = Color(0xFFEF4444))
}
