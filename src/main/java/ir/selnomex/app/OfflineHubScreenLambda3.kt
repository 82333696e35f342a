/*
 * Holds one reassignable composable that draws a fixed Persian label ending in an emoji.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object OfflineHubScreenLambda3 {

    var out: @Composable () -> Unit = {

            Text("فعال‌سازی مجوزهای بخش آفلاین 🛡️")}
}
