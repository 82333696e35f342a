/*
 * Copies the current translation to the system clipboard and shows a short confirmation toast.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

class TranslatorToolCopyAction(private val context: Context, private val output: MutableState<String>) : (() -> Unit)  {
    /**
     * Reads output.value at each call rather than at construction, so the latest result is copied,
     * even when blank.
     */
    override fun invoke() { val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager; cm.setPrimaryClip(ClipData.newPlainText("alo_translate", output.value)); Toast.makeText(context, "ترجمه کپی شد ✓", Toast.LENGTH_SHORT).show() }
}
