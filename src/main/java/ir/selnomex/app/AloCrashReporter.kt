/*
 * Saves a short text trace of the last uncaught exception in private preferences, then hands the
 * exception on to whatever handler was installed before. getLastCrash reads the trace back and
 * clearLastCrash removes it.
 */
package ir.selnomex.app

import android.content.Context

object AloCrashReporter {
    private const val PREF = "alo_crash_reporter_prefs"
    private const val KEY = "last_crash_stack"

    fun install(context: Context) {
        val appCtx = context.applicationContext
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching {
                val stack = buildString {
                    append(throwable.javaClass.name).append(": ").append(throwable.message).append('\n')
                    // Only eight frames, plus five of the first cause, keep the stored text small.
                    throwable.stackTrace.take(8).forEach { append("  at ").append(it).append('\n') }
                    throwable.cause?.let { cause ->
                        append("Caused by: ").append(cause.javaClass.name).append(": ").append(cause.message).append('\n')
                        cause.stackTrace.take(5).forEach { append("  at ").append(it).append('\n') }
                    }
                }
                // commit() writes synchronously, since the process may end right after this
                // handler returns.
                appCtx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY, stack)
                    .commit()
            }
            previous?.uncaughtException(thread, throwable)
        }
    }

    fun getLastCrash(context: Context): String {
        return context.applicationContext
            .getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .getString(KEY, "") ?: ""
    }

    fun clearLastCrash(context: Context) {
        context.applicationContext
            .getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY)
            .apply()
    }
}
