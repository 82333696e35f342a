/*
 * Holds one reassignable composable that draws the add-a-photo icon at its default size and tint,
 * with a Persian content description for screen readers.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object PublicPostsScreenLambda2 {

    var out: @Composable () -> Unit = {

                    Icon(Icons.Filled.AddAPhoto, contentDescription = "پست جدید")}
}
