/*
 * Runs the backend room fetch, then refills the room state from local storage, not from the call.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

private suspend fun fetchMyOnlineRooms(context: Context, session: UserSession, rooms: MutableState<List<OnlineRoom>>) {
    OnlineBackend.fetchMyOnlineRooms(context, session)
    rooms.value = Store.getOnlineRooms(context)
}
