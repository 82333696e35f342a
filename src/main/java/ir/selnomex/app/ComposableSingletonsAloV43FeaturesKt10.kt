/*
 * Supplies a RowScope label reading "بستن" (close) as row content.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val lambda_18: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text("بستن")
}
