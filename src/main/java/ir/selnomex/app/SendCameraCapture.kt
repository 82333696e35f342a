package ir.selnomex.app

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.CoroutineScope

// Helper: شکستن coroutine برای ارسال عکس دوربین
suspend fun sendCameraCapture(
    context: Context, bmp: Bitmap, session: UserSession, room: OnlineRoom,
    scope: CoroutineScope, replyingToList: MutableState<List<ChatMessage>>,
    currentRoom: MutableState<OnlineRoom>, activeTopic: MutableState<String>,
    slowModeCooldown: MutableIntState, newlySentIds: MutableState<Set<String>>,
    messages: MutableState<List<ChatMessage>>, listState: LazyListState,
    e2eeShieldOn: MutableState<Boolean>, activeBot: CustomBot,
    awaitingBotCmd: MutableState<BotCommand?>, featCfg: MutableState<FeaturesConfig>
) {
    // A failed local write is ignored, and the message is still sent with this path.
    val file = File(context.filesDir, "cam_${System.currentTimeMillis()}.jpg")
    java.io.ByteArrayOutputStream().also { out ->
        bmp.compress(Bitmap.CompressFormat.JPEG, 88, out)
        val bs = out.toByteArray()
        runCatching { file.outputStream().use { it.write(bs) } }
        // If refreshing the session throws, the original session is used instead.
        val remoteSession = runCatching { OnlineBackend.ensureOnlineSession(context, session) }.getOrDefault(session)
        // Upload is skipped without an access token, and any upload failure leaves the URL empty.
        val uploadedUrl = if (remoteSession.accessToken.isNotBlank()) {
            runCatching { OnlineBackend.uploadRawBytes(remoteSession, bs, "image/jpeg", file.name, context) }.getOrDefault("")
        } else ""
        // The message is sent even when the URL is empty, carrying the local file path.
        sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic,
            slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg,
            "📷 تصویر دوربین", "IMAGE", uploadedUrl, file.absolutePath)
    }
}
