/*
 * Fetches a room's watch party and publishes it to Compose state, opening the panel when one
 * exists.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

suspend fun loadWatchParty(
    context: Context,
    session: UserSession,
    room: OnlineRoom,
    activeWatchParty: MutableState<WatchPartyState?>,
    watchPartyExpanded: MutableState<Boolean>
) {
    val state = OnlineBackend.fetchWatchPartyOnline(context, session, room.id)
    activeWatchParty.value = state
    // A null result clears the party but leaves the expanded flag as it was.
    if (state != null) watchPartyExpanded.value = true
}
