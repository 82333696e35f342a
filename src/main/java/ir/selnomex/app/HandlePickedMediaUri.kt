package ir.selnomex.app

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends one picked gallery item or file: images go through [processMediaForSend] (quality mode,
 * EXIF strip) and are uploaded as JPEG bytes, anything else is uploaded as it is; a local copy is
 * kept for the bubble. An image picked after "view once" goes out as VIEW_ONCE_IMAGE. A failed
 * upload still sends the message with its local copy, and says so in the banner.
 */
internal fun handlePickedMediaUri(
    context: Context,
    pendingEditMedia: MutableState<Pair<Uri, Boolean>?>,
    session: UserSession,
    scope: CoroutineScope,
    viewOnceNextMedia: MutableState<Boolean>,
    featCfg: MutableState<FeaturesConfig>,
    uploadingMediaFlag: MutableState<Boolean>,
    inAppBannerMsg: MutableState<String?>,
    room: OnlineRoom,
    replyingToList: MutableState<List<ChatMessage>>,
    currentRoom: MutableState<OnlineRoom>,
    activeTopic: MutableState<String>,
    slowModeCooldown: MutableIntState,
    newlySentIds: MutableState<Set<String>>,
    messages: MutableState<List<ChatMessage>>,
    listState: LazyListState,
    e2eeShieldOn: MutableState<Boolean>,
    activeBot: CustomBot?,
    awaitingBotCmd: MutableState<BotCommand?>,
    uri: Uri,
) {
    // The picked item replaces any media still waiting; the view-once flag is used up by it.
    pendingEditMedia.value = null
    val viewOnce = viewOnceNextMedia.value
    viewOnceNextMedia.value = false
    val mime = context.contentResolver.getType(uri).orEmpty()
    val name = uri.lastPathSegment?.substringAfterLast('/').orEmpty().ifBlank { "file" }
    scope.launch {
        uploadingMediaFlag.value = true
        try {
            val remoteSession = runCatching { OnlineBackend.ensureOnlineSession(context, session) }.getOrDefault(session)
            val type: String
            val text: String
            val localPath: String
            val url: String
            if (mime.startsWith("image/")) {
                type = if (viewOnce) "VIEW_ONCE_IMAGE" else "IMAGE"
                text = if (viewOnce) "🔥 عکس یک‌بارمصرف" else "🖼️ تصویر"
                val bytes = processMediaForSend(context, uri, featCfg) ?: context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                if (bytes == null) {
                    inAppBannerMsg.value = "خواندن تصویر ناموفق بود"
                    return@launch
                }
                val file = File(context.filesDir, "img_${System.currentTimeMillis()}.jpg")
                runCatching { file.writeBytes(bytes) }
                localPath = file.absolutePath
                url = if (remoteSession.accessToken.isNotBlank()) {
                    runCatching { OnlineBackend.uploadRawBytes(remoteSession, bytes, "image/jpeg", file.name, context) }.getOrDefault("")
                } else ""
            } else {
                val isVideo = mime.startsWith("video/")
                type = if (isVideo) "VIDEO" else "FILE"
                text = if (isVideo) "🎬 ویدئو" else "📎 $name"
                val ext = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: name.substringAfterLast('.', "bin")
                localPath = localMediaCopy(uri, context, type, ext)
                url = if (remoteSession.accessToken.isNotBlank()) {
                    OnlineBackend.uploadMedia(context, remoteSession, uri, mime, name).getOrDefault("")
                } else ""
            }
            if (url.isBlank() && !isLocalOnlyRoom(room)) inAppBannerMsg.value = "آپلود رسانه ناموفق بود؛ نسخهٔ محلی فرستاده شد"
            sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds,
                messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, text, type, url, localPath)
        } finally {
            uploadingMediaFlag.value = false
        }
    }
}
