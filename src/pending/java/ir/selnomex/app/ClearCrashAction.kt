package ir.selnomex.app

import android.content.Context

/**
 * Delegates to AloCrashReporter.clearLastCrash using the context captured at construction.
 */
private class ClearCrashAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        AloCrashReporter.clearLastCrash(context)
    }
}
