/*
 * Asks the backend to revoke every session except the current one, then trims the shared list and
 * shows a toast with the outcome.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun revokeAllOtherSessions(
    context: Context,
    session: UserSession,
    sessions: MutableState<List<ActiveSessionItem>>
) {
    OnlineBackend.revokeAllOtherSessionsOnline(context, session)
        .onSuccess {
            // Keeps only entries flagged as current, so the list matches the server; unlike single
            // revocation, this path does not save the list to Store.
            sessions.value = sessions.value.filter { it.isCurrent }
            Toast.makeText(context, "تمام نشست‌های دیگر در سرور قطع شدند ✓", Toast.LENGTH_SHORT).show()
        }
        .onFailure {
            Toast.makeText(context, it.message ?: "خطا در قطع نشست‌ها", Toast.LENGTH_SHORT).show()
        }
}
