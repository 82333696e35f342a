package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Click handler in `TelegramChatScreen` that reveals a spoiler-tagged message by
 * adding its id to the revealed set. The lambda signature is `() -> Unit`.
 */
internal class SpoilerReveal(
    private val msg: ChatMessage,
    private val revealedSpoilers: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        // A new set is assigned so observers see the change; re-adding an id changes nothing.
        revealedSpoilers.value = revealedSpoilers.value + msg.id
    }
}
