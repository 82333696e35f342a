package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** The labels of the composer's format-bar chips. */
internal object ComposableSingletonsTelegramChatScreenKt {
    /** [PersianConvertChip] */
    val lambda_7: @Composable () -> Unit = { Text("فینگلیش به فارسی") }

    /** [BoldChip] */
    val lambda_8: @Composable () -> Unit = { Text("B", fontWeight = FontWeight.Bold) }

    /** [QuoteChip] */
    val lambda_9: @Composable () -> Unit = { Text("❝ نقل‌قول") }

    /** [TelegramChatFilterChipOne] */
    val lambda_10: @Composable () -> Unit = { Text("|| اسپویلر") }

    /** [TelegramChatFilterChipTwo] */
    val lambda_11: @Composable () -> Unit = { Text("|| اسپویلر") }
}
