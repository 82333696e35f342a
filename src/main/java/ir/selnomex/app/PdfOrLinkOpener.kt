/*
 * Click handler for file or link messages. A PDF goes to the shared viewer state. Any other
 * non-blank address goes to the system through an ACTION_VIEW intent, and a toast is shown if
 * launching it throws.
 */
package ir.selnomex.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState

internal class PdfOrLinkOpener(
    private val msg: ChatMessage,
    private val scope: ColumnScope,
    private val viewingPdfPath: MutableState<Pair<String, String>?>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The local path wins, and the remote URL is used only when the path is blank.
        val uri = if (msg.mediaLocalPath.isBlank()) msg.mediaUrl else msg.mediaLocalPath
        // Either the caption or the address ending in .pdf, in any letter case, selects the
        // viewer; the stored pair is (address, caption).
        if (msg.text.endsWith(".pdf", ignoreCase = true) || uri.endsWith(".pdf", ignoreCase = true)) {
            viewingPdfPath.value = uri to msg.text
        } else if (uri.isNotBlank()) {
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri))) }
                .onFailure {
                    Toast.makeText(context, "برنامه‌ای برای باز کردن فایل یافت نشد", Toast.LENGTH_SHORT).show()
                }
        }
    }
}
