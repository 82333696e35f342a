/*
 * Holds one reassignable composable that draws a single fixed line of Persian text.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object OfflineHubScreenLambda2 {

    var out: @Composable () -> Unit = {

                            Text("شروع گفتگوی پیامکی آفلاین")}
}
