/*
 * Callback that discards the last crash report without copying it. It clears both
 * AloCrashReporter's stored copy and the UI state.
 */
package ir.selnomex.app

import android.content.Context

private class ClearCrashAction(
        private val context: Context,
        private val lastCrashReport: androidx.compose.runtime.MutableState<String>
    ) : () -> Unit {
        override fun invoke() {
            AloCrashReporter.clearLastCrash(context)
            lastCrashReport.value = ""
        }
    }
