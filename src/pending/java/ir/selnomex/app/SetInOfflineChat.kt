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
