/*
 * Supplies a second cancel label, identical in text, as a separate RowScope lambda.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val lambda_23: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text("انصراف")
}
