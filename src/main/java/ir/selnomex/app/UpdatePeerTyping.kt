/*
 * Stores the typing peer's name in Compose state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

suspend fun updatePeerTyping(who: String, peerTypingName: MutableState<String>) {
    peerTypingName.value = who
}
