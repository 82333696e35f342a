/*
 * Supplies a RowScope "انصراف" (cancel) label as reusable row content.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val lambda_21: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text("انصراف")
}
