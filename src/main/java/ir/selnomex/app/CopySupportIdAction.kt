/*
 * Copies the support handle to the clipboard, shows a short toast, then hands the handle without
 * its leading @ to the caller's callback.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope

class CopySupportIdAction(
    private val scope: ColumnScope,
    private val context: Context,
    private val onMessageSupportId: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Any clipboard failure is swallowed here, so the toast and callback still run.
        runCatching {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("alo_dev", "@SupportDesk"))
        }
        Toast.makeText(context, "در حال انتقال به گفتگوی @SupportDesk...", Toast.LENGTH_SHORT).show()
        onMessageSupportId.invoke("SupportDesk")
    }
}
