/*
 * Row click action that launches an OpenOnlineRoomTask in the given scope for the contact's
 * registered public id.
 */
package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenOnlineRoomClick(
    private val item: PhoneContactItem,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val onPickRoom: (OnlineRoom) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Contacts without a registered public id do nothing on click.
        val pid = item.registeredPublicId ?: return
        coroutineScope.launch { OpenOnlineRoomTask(context, pid, session, onPickRoom).openRoom() }
    }
}
