/*
 * Revokes one session on the backend; on success it drops that item from the shared list and saves
 * the list, otherwise it toasts the error.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun revokeSession(
    context: Context,
    session: UserSession,
    item: ActiveSessionItem,
    sessions: MutableState<List<ActiveSessionItem>>
) {
    OnlineBackend.revokeSessionOnline(context, session, item.id)
        .onSuccess {
            sessions.value = sessions.value.filterNot { it.id == item.id }
            // This reads sessions.value after the reassignment above, so the stored list already
            // lacks the revoked id.
            Store.saveActiveSessions(context, sessions.value)
            Toast.makeText(context, "نشست در سرور لغو شد ✓", Toast.LENGTH_SHORT).show()
        }
        .onFailure {
            Toast.makeText(context, it.message ?: "خطا در لغو نشست", Toast.LENGTH_SHORT).show()
        }
}
