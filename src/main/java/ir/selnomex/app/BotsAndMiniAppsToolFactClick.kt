/*
 * Returns a remembered click handler that replaces the bot log text with a @FactBot header and one
 * randomly picked fact.
 */
package ir.selnomex.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * یک دانستنی علمی تصادفی از @FactBot را در گزارش ربات می‌نویسد
 */
@Composable
internal fun BotsAndMiniAppsToolFactClick(
    botLog: MutableState<String>,
): () -> Unit = remember {
    {
        val facts = listOf(
            "نور خورشید حدود ۸ دقیقه و ۲۰ ثانیه طول می‌کشد تا به زمین برسد.",
            "مغز انسان حدود ۲۰ درصد از کل انرژی بدن را مصرف می‌کند.",
            "عسل طبیعی تنها غذایی است که هرگز فاسد نمی‌شود.",
        )
        // random() picks one of the three facts on each click, so the same fact can repeat, and
        // any earlier log text is overwritten.
        botLog.value = "\uD83D\uDD2C @FactBot:\n" + facts.random()
    }
}
