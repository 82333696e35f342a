package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Handler in `TelegramChatScreen` that stores a placeholder transcript for a voice
 * message. The lambda signature is `() -> Unit`.
 */
internal class VoiceTranscriptRequest(
    private val msg: ChatMessage,
    private val voiceTranscripts: MutableState<Map<String, String>>
) : () -> Unit {
    override fun invoke() {
        // Integer division truncates, so 65,400 ms shows as 65 seconds. A later request replaces
        // this message's earlier entry.
        voiceTranscripts.value =
            voiceTranscripts.value +
                (msg.id to "پیام صوتی (${msg.mediaDurationMs / 1000} ثانیه) از ${msg.senderPublicId} آماده بررسی متنی است.")
    }
}
