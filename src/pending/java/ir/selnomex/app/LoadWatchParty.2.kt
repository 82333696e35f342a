package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun loadWatchParty(
    context: Context,
    session: UserSession,
    room: OnlineRoom,
    activeWatchParty: MutableState<WatchPartyState?>,
    watchPartyExpanded: MutableState<Boolean>,
) {
    val watchPartyState: WatchPartyState? = OnlineBackend.fetchWatchPartyOnline(context, session, room.id)
    // A null result leaves the current party and the expanded flag unchanged.
    if (watchPartyState != null) {
        activeWatchParty.value = watchPartyState
        watchPartyExpanded.value = true
    }
}
