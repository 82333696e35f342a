/*
 * Closes the action menu immediately, then on the given scope has MediaDownloadManager save the
 * message's audio to device storage and toasts the outcome.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Android: saves a message's audio file to device storage. */
internal class SaveAudioAction(private val scope: CoroutineScope, private val actionMenuMsg: MutableState<ChatMessage?>, private val context: Context, private val message: ChatMessage) : () -> Unit {
    override fun invoke() {
            actionMenuMsg.value = null
            scope.launch {
                // Blank text falls back to a name built from the id: id "abcdef123" gives
                // "Alo_Audio_abcdef".
                val result = MediaDownloadManager.saveMediaToDeviceStorage(
                    context,
                    message.mediaUrl,
                    message.mediaLocalPath,
                    message.text.ifBlank { "Alo_Audio_" + message.id.take(6) },
                    "audio/mpeg"
                )
                // The call returns a Result: success shows the saved path in a long toast, and
                // failure shows the error message or a fallback text.
                result.onSuccess { savedPath ->
                    Toast.makeText(context, "فایل صوتی ذخیره شد ✓ ($savedPath)", Toast.LENGTH_LONG).show()
                }.onFailure { error ->
                    Toast.makeText(context, error.message ?: "خطا در دانلود فایل صوتی", Toast.LENGTH_SHORT).show()
                }
            }
        }
}
