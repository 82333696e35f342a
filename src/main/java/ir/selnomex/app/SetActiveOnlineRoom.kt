package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Makes [room] the chat MainShell shows; null closes the open chat. */
internal fun setActiveOnlineRoom(state: MutableState<OnlineRoom?>, room: OnlineRoom?) {
    state.value = room
}
