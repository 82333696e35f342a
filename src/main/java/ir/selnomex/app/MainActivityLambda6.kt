/*
 * Holds one reassignable composable that draws fixed Persian text in colour 0xFFEF4444, whose
 * leading FF byte makes it fully opaque.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object MainActivityLambda6 {

    var out: @Composable () -> Unit = {

            Text(
                "گزارش خطای قبلی (برای رفع فوری)",
                color = Color(0xFFEF4444),
            )}
}
