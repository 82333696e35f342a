/*
 * Callable that files one room under a folder through Store.updateRoom, then refreshes the shared
 * room list, clears the pending-assignment state and shows a short confirmation toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

// Assign a chat to existing chat folder
internal class AssignRoomToFolderAction(
    private val context: Context,
    private val room: OnlineRoom,
    private val folder: String,
    private val roomsState: MutableState<List<OnlineRoom>>,
    private val assignFolderRoomState: MutableState<OnlineRoom?>,
) : () -> Unit {
    override fun invoke() {
        Store.updateRoom(context, room.id, SetRoomFolder(folder))
        // The list is reloaded only after the update, so it shows the new folder.
        roomsState.value = Store.getOnlineRooms(context)
        assignFolderRoomState.value = null
        Toast.makeText(context, "به پوشه «${folder}» اضافه شد ✓", Toast.LENGTH_SHORT).show()
    }
}
