package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Forwards the given flag to the offline-chat state without changing it.
 */
private class SetInOfflineChat(private val inOfflineChat: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
                                                                            setInOfflineChat(inOfflineChat, b)
                                                                        }
    }

/** Writes the flag through the snapshot system, so readers of the offline-chat state recompose. */
private fun setInOfflineChat(inOfflineChat: MutableState<Boolean>, value: Boolean) {
    inOfflineChat.value = value
}
