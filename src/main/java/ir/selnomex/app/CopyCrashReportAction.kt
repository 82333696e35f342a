/*
 * Callback that copies the last crash report to the clipboard and confirms with a toast. It then
 * clears the report both through AloCrashReporter and in the Compose state.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal class CopyCrashReportAction(
        private val boxScope: androidx.compose.foundation.layout.BoxScope,
        private val context: Context,
        private val lastCrashReport: androidx.compose.runtime.MutableState<String>
    ) : () -> Unit {
            override fun invoke() {
                // A failure while copying leaves the report in place; a failure while showing the
                // toast is swallowed.
                runCatching {
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("alo_crash", lastCrashReport.value))
                    runCatching { Toast.makeText(context, "متن خطا کپی شد ✓", Toast.LENGTH_SHORT).show() }
                }.onFailure { return }
                AloCrashReporter.clearLastCrash(context)
                // An empty string is the same cleared value that ClearCrashAction sets.
                lastCrashReport.value = ""
            }
        }
