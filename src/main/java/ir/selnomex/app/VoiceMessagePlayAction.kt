/*
 * Starts or toggles a voice message in GlobalAudioPlayer, keyed by message id at the current
 * speed; if the local path and the URL are both blank, it does nothing.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableFloatState

class VoiceMessagePlayAction(
    private val msg: ChatMessage,
    private val context: Context,
    private val playbackSpeed: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        // Prefer the downloaded file, fall back to the remote URL
        val path = msg.mediaLocalPath.takeIf { it.isNotBlank() } ?: msg.mediaUrl
        if (path.isNotBlank()) GlobalAudioPlayer.playOrToggle(context, msg.id, "🎙 ویس از ${msg.senderPublicId}", path, playbackSpeed.value)
    }
}
