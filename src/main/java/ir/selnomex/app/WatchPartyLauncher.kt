/*
 * No-argument callback that starts a watch-party load in the given coroutine scope, so a
 * non-suspending click handler can trigger the fetch.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WatchPartyLauncher(
    private val scope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom,
    private val activeWatchParty: MutableState<WatchPartyState?>,
    private val watchPartyExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Each call launches a separate load, so with overlapping calls the last to finish sets
        // the state.
        scope.launch {
            loadWatchParty(context, session, room, activeWatchParty, watchPartyExpanded)
        }
    }
}
