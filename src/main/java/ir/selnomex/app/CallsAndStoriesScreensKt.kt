/*
 * Publishes a story from the editor form. StoryPublishAction is a function object that reads the
 * form's MutableState values when invoked, launches publishStory in the given scope and then calls
 * onClose. publishStory copies any picked image or video locally, then uploads it. Images are
 * first re-encoded, falling back to the original file if encoding yields nothing. It then builds a
 * StoryItem and sends it online, with the publishing flag raised around the whole operation.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Because it implements () -> Unit, it can be passed wherever a plain callback is expected.
 */
private class StoryPublishAction(
    private val scope: CoroutineScope,
    private val publishing: MutableState<Boolean>,
    private val context: Context,
    private val session: UserSession,
    private val onClose: () -> Unit,
    private val pickedMediaUri: MutableState<Uri?>,
    private val pickedMediaType: MutableState<String>,
    private val caption: MutableState<String>,
    private val bgHex: MutableState<String>,
    private val visibility: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // onClose runs in the same coroutine, so the editor closes only after publishStory has
        // returned.
        scope.launch {
            publishStory(context, session, caption.value, pickedMediaUri.value, pickedMediaType.value, bgHex.value, visibility.value) { publishing.value = it }
            onClose()
        }
    }
}

/**
 * Uploads the picked media, if any, and publishes the story built from the form values. The
 * caller closes the editor after it returns.
 */
internal suspend fun publishStory(
    context: Context,
    session: UserSession,
    captionText: String,
    selectedMediaUri: Uri?,
    selectedMediaType: String,
    bgColor: String,
    audienceVisibility: String,
    setPublishing: (Boolean) -> Unit
) {
    // Empty strings stand for no media. They stay empty for a text-only story, or when the type is
    // neither IMAGE nor VIDEO.
    var media = ""
    var thumb = ""
    // The flag goes true before any IO starts and is cleared only once publishStoryOnline returns
    // normally.
    setPublishing(true)
    val uri = selectedMediaUri
    val type = selectedMediaType
    if (uri != null && (type == "IMAGE" || type == "VIDEO")) {
        val ext = if (type == "VIDEO") "mp4" else "jpg"
        val mime = if (type == "VIDEO") "video/mp4" else "image/jpeg"

        // The local copy's result becomes mediaLocalPath on the story.
        thumb = withContext(Dispatchers.IO) {
            localMediaCopy(uri, context, type, ext)
        }

        // Images are re-encoded before upload; other media is uploaded as is
        media = if (selectedMediaType == "IMAGE") {
            // runCatching covers the session check, the re-encoding and both uploads. Any throw
            // shows a toast and leaves media empty.
            runCatching {
                val s = OnlineBackend.ensureOnlineSession(context, session)
                val bytes = withContext(Dispatchers.IO) {
                    ImageOptimizer.processImageForSend(context, uri, "ORIGINAL", true)
                }
                // When the optimizer returns null, the original uri is uploaded with its jpg name
                // and MIME type.
                if (bytes != null) {
                    OnlineBackend.uploadRawBytes(s, bytes, "image/jpeg", "story_${System.currentTimeMillis()}.jpg", context)
                } else {
                    OnlineBackend.uploadMedia(context, s, uri, mime, "story_${System.currentTimeMillis()}.$ext").getOrThrow()
                }
            }.getOrElse { e ->
                Toast.makeText(context, "خطا در آپلود استوری: ${e.message}", Toast.LENGTH_LONG).show()
                ""
            }
        } else {
            // Video goes through uploadMedia with the given session directly, without the
            // ensureOnlineSession step used for images.
            OnlineBackend.uploadMedia(context, session, uri, mime, "story_${System.currentTimeMillis()}.$ext").getOrElse { e ->
                Toast.makeText(context, "خطا در آپلود استوری: ${e.message}", Toast.LENGTH_LONG).show()
                ""
            }
        }
    }
    // mediaType is stored even when the upload failed and mediaUrl is empty.
    val story = StoryItem(
        publicId = session.publicId,
        caption = captionText.trim(),
        bgColorHex = bgColor,
        visibility = audienceVisibility,
        mediaUrl = media,
        mediaLocalPath = thumb,
        mediaType = selectedMediaType
    )
    OnlineBackend.publishStoryOnline(context, session, story)
    setPublishing(false)
    Toast.makeText(context, "استوری برای همه منتشر شد ✓", Toast.LENGTH_SHORT).show()
}
