/*
 * Click handler that saves a message's media to device storage inside a coroutine. The message id
 * goes into savingMediaIds before the coroutine starts and is taken out after the result has been
 * handled, so the UI can show progress meanwhile. On success the id is also added to savedMediaIds
 * and a long toast shows the saved path. On failure a short toast shows the error message, or a
 * fallback text when there is none.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveMediaClick(
    private val msg: ChatMessage,
    private val context: Context,
    private val scope: CoroutineScope,
    private val savingMediaIds: MutableState<Set<String>>,
    private val savedMediaIds: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
                        savingMediaIds.value = savingMediaIds.value + msg.id
                        scope.launch {
                            // Only VIDEO messages get a specific MIME type, and every other type
                            // is passed as generic binary data.
                            val mime = if (msg.messageType == "VIDEO") "video/mp4" else "application/octet-stream"
                            MediaDownloadManager
                                .saveMediaToDeviceStorage(context, msg.mediaUrl, msg.mediaLocalPath, msg.text, mime)
                                .onSuccess { savedPath ->
                                    savedMediaIds.value = savedMediaIds.value + msg.id
                                    Toast.makeText(context, "در حافظه گوشی ذخیره شد ✓ ($savedPath)", Toast.LENGTH_LONG).show()
                                }
                                .onFailure { e ->
                                    Toast.makeText(context, e.message ?: "خطا در دانلود", Toast.LENGTH_SHORT).show()
                                }
                            savingMediaIds.value = savingMediaIds.value - msg.id
                        }
    }
}
