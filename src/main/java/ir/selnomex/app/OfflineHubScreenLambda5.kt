/*
 * Holds one reassignable composable that draws a single fixed Persian text label.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object OfflineHubScreenLambda5 {

    var out: @Composable () -> Unit = {

                    Text("کنفرانس تلفنی گروه دولوپر (سیم‌کارت)")}
}
