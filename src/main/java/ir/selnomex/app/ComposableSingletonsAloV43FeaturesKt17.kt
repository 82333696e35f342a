package ir.selnomex.app

import androidx.compose.runtime.Composable

internal val lambda_24: @Composable () -> Unit = {
    androidx.compose.material3.Text("قرار ملاقات گروهی (رأی\u200cگیری زمان) 📅")
}
