/*
 * Sends the session to the backend; only a successful result's session reaches onUpdateSession,
 * and failures are ignored.
 */
package ir.selnomex.app

import android.content.Context

internal suspend fun updateProfileSession(
    context: Context,
    session: UserSession,
    onUpdateSession: (UserSession) -> Unit
) {
    val result = OnlineBackend.updateProfile(context, session)
    if (result.isSuccess) {
        onUpdateSession(result.getOrThrow())
    }
}
