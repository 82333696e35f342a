package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Callback that discards the last crash report without copying it. It clears both
 * AloCrashReporter's stored copy (with the context captured at construction) and the UI state.
 */
internal class ClearCrashAction(
    private val context: Context,
    private val lastCrashReport: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        AloCrashReporter.clearLastCrash(context)
        lastCrashReport.value = ""
    }
}
