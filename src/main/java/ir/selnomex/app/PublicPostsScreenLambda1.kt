/*
 * Holds one reassignable composable that draws a 20 dp outlined delete icon tinted 0xFFEF4444.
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

object PublicPostsScreenLambda1 {

    /**
     * A null contentDescription marks the icon as decorative, so screen readers announce nothing
     * for it and any meaning must come from the surrounding control.
     */
    var out: @Composable () -> Unit = {

                                        Icon(Icons.Filled.DeleteOutline, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color(0xFFEF4444))}
}
