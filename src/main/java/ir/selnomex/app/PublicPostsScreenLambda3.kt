/*
 * Holds one reassignable composable that draws a white close icon; its null content description
 * leaves screen readers with nothing to announce for it.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object PublicPostsScreenLambda3 {

    var out: @Composable () -> Unit = {

                            Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)}
}
