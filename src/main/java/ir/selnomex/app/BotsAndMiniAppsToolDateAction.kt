/*
 * Overwrites the shared bot log with the current system date and time on each click.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class BotsAndMiniAppsToolDateAction(
    private val botLog: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The default locale is read on every call and is not cached.
        val formatter = SimpleDateFormat("yyyy/MM/dd — HH:mm:ss", Locale.getDefault())
        botLog.value = "📅 @DateBot:\nزمان دقیق سیستم: ${formatter.format(Date())}"
    }
}
