/*
 * Saves a message's image to device storage through the download manager. It passes both the
 * remote URL and any cached local path, then reports the result with a toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

private suspend fun saveMessageImage(
    context: Context,
    m: ChatMessage,
    savedFs: MutableState<Boolean>,
    savingFs: MutableState<Boolean>
) {
    val src = m.mediaUrl
    val cached = m.mediaLocalPath
    // Uses the first six characters of the id, or the whole id if it is shorter; for example, id
    // "abcdef123" gives Alo_Photo_abcdef.jpg.
    val fileName = "Alo_Photo_${m.id.take(6)}.jpg"
    val result = MediaDownloadManager.saveMediaToDeviceStorage(context, src, cached, fileName, "image/jpeg")
    if (result.isSuccess) {
        val path = result.getOrThrow()
        savedFs.value = true
        Toast.makeText(context, "عکس در حافظه گوشی ذخیره شد ✓ ($path)", Toast.LENGTH_LONG).show()
    }
    result.exceptionOrNull()?.let { err ->
        Toast.makeText(context, err.message ?: "خطا در ذخیره عکس", Toast.LENGTH_SHORT).show()
    }
    // Reached on both success and failure, so after a normal return the saving flag is always
    // cleared.
    savingFs.value = false
}
