package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Resolves [publicId] to an SMS route through the server and saves the peer (see
 * resolveOfflineRouteOnline). On success the add dialog closes, the peer list refreshes and the
 * peer's chat opens under the id the server spells; on failure the dialog stays open and the reason
 * shows as a toast. [resolving] is cleared either way.
 */
internal suspend fun resolvePeerAndAdd(
    context: Context,
    session: UserSession,
    publicId: String,
    resolving: MutableState<Boolean>,
    showAddOfflinePeerDialog: MutableState<Boolean>,
    refreshTick: MutableIntState,
    activeSmsChatId: MutableState<String>,
) {
    val result = OnlineBackend.resolveOfflineRouteOnline(context, session, publicId)
    resolving.value = false
    result.onSuccess { id ->
        showAddOfflinePeerDialog.value = false
        refreshTick.intValue += 1
        activeSmsChatId.value = id
    }.onFailure {
        Toast.makeText(context, it.message ?: "خطا در یافتن مخاطب", Toast.LENGTH_SHORT).show()
    }
}
