/*
 * Sends one presence heartbeat for the session through the backend.
 */
package ir.selnomex.app

import android.content.Context

private suspend fun sendPresenceHeartbeat(context: Context, session: UserSession) {
    OnlineBackend.sendPresenceHeartbeat(context, session)
}
