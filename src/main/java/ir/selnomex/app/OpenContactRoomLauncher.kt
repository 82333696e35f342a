/*
 * Adapts OpenContactRoomCoroutine to a plain click callback: invoke launches it in the given scope
 * and returns at once, while the lookup runs asynchronously.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenContactRoomLauncher(
    private val scope: CoroutineScope,
    private val context: Context,
    private val item: PhoneContactItem,
    private val session: UserSession,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val rooms: MutableState<List<OnlineRoom>>,
    private val showContactsSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Each call launches a separate coroutine, so repeated clicks start repeated lookups.
        scope.launch {
            OpenContactRoomCoroutine(context, item, session, onOpenRoom, rooms, showContactsSheet).invoke()
        }
    }
}
