package ir.selnomex.app

import androidx.compose.runtime.Composable

internal val lambda_22: @Composable () -> Unit = {
    androidx.compose.material3.Text("فرم\u200cساز سریع داخل چت 📋")
}
