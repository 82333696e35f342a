/*
 * Implements a no-argument callback that builds a PDF from the current room title and recent
 * messages, then reports the outcome in a long toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

/** Exports the last 80 displayed messages to a PDF file and reports the result. */
internal class PdfExportAction(
    private val context: Context,
    private val displayedMessages: List<ChatMessage>,
    private val currentRoom: MutableState<OnlineRoom>,
) : () -> Unit {
    override fun invoke() {
        // takeLast keeps the newest end of the list. With fewer than 80 messages, all of them are
        // passed on.
        val file = ir.selnomex.app.PdfExporter.exportMessagesToPdf(
            context = context,
            roomTitle = currentRoom.value.title,
            messages = displayedMessages.takeLast(80)
        )
        // A null file from the exporter is treated as a failure.
        val msg = if (file != null) "PDF ذخیره شد: ${file.name} ✓" else "خطا در ساخت PDF"
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
