/*
 * Toggles a room's archived flag in Store, reloads the room list into the shared state, then shows
 * a toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

/** بایگانی/خروج از بایگانی اتاق و تازه‌سازی فهرست اتاق‌ها */
internal class ArchiveRoomAction(
    private val ctx: Context,
    private val room: OnlineRoom,
    private val rooms: MutableState<List<OnlineRoom>>,
) : Function0<Unit> {
    override fun invoke() {
        Store.updateRoom(ctx, room.id, ArchiveToggleRoom)
        rooms.value = Store.getOnlineRooms(ctx)
        // room is the snapshot taken before the toggle, so a false isArchived here means the room
        // has just been archived.
        Toast.makeText(ctx, if (!room.isArchived) "«${room.title}» بایگانی شد 📦"
        else "از بایگانی خارج شد ✓", Toast.LENGTH_SHORT).show()
    }
}
