/*
 * Supplies a RowScope label for clearing the error report, used as row content.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val lambda_20: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text("پاک کردن گزارش خطا")
}
