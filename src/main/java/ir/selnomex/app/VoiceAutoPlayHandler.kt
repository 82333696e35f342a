package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Plays the next voice message after one finishes, when auto-play of the next voice is enabled. */
internal class VoiceAutoPlayHandler(
    private val context: Context,
    private val pagedMessages: List<ChatMessage>,
    private val scope: CoroutineScope,
    private val playbackSpeedState: MutableFloatState,
) : (String) -> Unit {
    override fun invoke(finishedId: String) {
        if (!AloSystemPrefs.loadAutoDownload(context).autoPlayNextVoice) return
        val index = pagedMessages.indexOfFirst { it.id == finishedId }
        if (index < 0) return
        // Searches only messages after the finished one, in list order, skipping non-voice types.
        val next = pagedMessages.drop(index + 1).firstOrNull { it.messageType == "VOICE" } ?: return
        // A local file is preferred over the URL; if both are blank nothing plays.
        val playable = next.mediaLocalPath.ifBlank { next.mediaUrl }
        if (playable.isBlank()) return
        scope.launch {
            // Waits 280 ms before starting the next voice.
            delay(280L)
            GlobalAudioPlayer.playOrToggle(
                context,
                next.id,
                "🎙 ویس از ${next.senderPublicId}",
                playable,
                playbackSpeedState.floatValue,
            )
        }
    }
}
