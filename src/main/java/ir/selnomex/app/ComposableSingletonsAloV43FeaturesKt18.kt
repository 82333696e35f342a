/*
 * Supplies a third cancel label as RowScope content, matching lambda_21 and lambda_23.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val lambda_3: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text("انصراف")
}
