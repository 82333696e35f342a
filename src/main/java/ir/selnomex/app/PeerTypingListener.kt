/*
 * Callback that records who is typing in a chat, ignoring events whose ID matches the signed-in
 * user's, compared case-insensitively.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PeerTypingListener(
    private val session: UserSession,
    private val scope: CoroutineScope,
    private val peerTypingName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(who: String) {
        if (!who.equals(session.publicId, ignoreCase = true)) {
            // The state write runs in a coroutine launched on the given scope.
            scope.launch {
                updatePeerTyping(who, peerTypingName)
            }
        }
    }
}
