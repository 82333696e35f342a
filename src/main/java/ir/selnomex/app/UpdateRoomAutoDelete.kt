package ir.selnomex.app

import android.content.Context

/** Update room auto-delete timer on the backend. */
internal suspend fun updateRoomAutoDelete(
    context: Context,
    session: UserSession,
    room: OnlineRoom,
    nextSec: Int,
) {
    // Only the backend is updated; the local room state is left unchanged.
    OnlineBackend.updateRoomAutoDeleteOnline(context, session, room.id, nextSec)
}
