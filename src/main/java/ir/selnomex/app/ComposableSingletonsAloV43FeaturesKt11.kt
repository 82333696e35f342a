/*
 * Supplies the Persian title of the Alo connection-health dashboard as content.
 */
package ir.selnomex.app

import androidx.compose.runtime.Composable

internal val lambda_19: @Composable () -> Unit = {
    androidx.compose.material3.Text("داشبورد سلامت اتصال الو 📡")
}
