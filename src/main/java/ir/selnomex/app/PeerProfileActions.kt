package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** Tap on a peer's @handle row: copies "@handle" to the clipboard. */
internal class ProfileHandleClick(private val context: Context, private val handle: String) : () -> Unit {
    override fun invoke() {
        val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cb.setPrimaryClip(ClipData.newPlainText("handle", "@$handle"))
        Toast.makeText(context, "آیدی کپی شد ✓", Toast.LENGTH_SHORT).show()
    }
}

/** Opens the peer's QR dialog; only ever sets true. */
internal class OpenQrDialog(private val showQrDialogState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showQrDialogState.value = true
    }
}
