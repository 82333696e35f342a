/*
 * Returns a remembered click handler that replaces the bot log with fixed @PollBot steps for
 * making a poll or quiz from a chat's attachment menu.
 */
package ir.selnomex.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * راهنمای ساخت نظرسنجی @PollBot را در گزارش ربات می‌نویسد
 */
@Composable
internal fun BotsAndMiniAppsToolTipClick(
    botLog: MutableState<String>,
): () -> Unit = remember {
    {
        botLog.value = "\uD83D\uDCCA @PollBot:\n" +
            "داخل هر گفتگو، روی آیکون پیوست (\uD83D\uDCCE) بزنید و گزینه «نظرسنجی» را انتخاب کنید تا آزمون یا نظرسنجی زنده بسازید."
    }
}
