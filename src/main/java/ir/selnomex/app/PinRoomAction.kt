/*
 * Toggles a room's pinned flag in Store, then reloads the list from Store so pin-driven ordering
 * shows.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

/** سنجاق/برداشتن سنجاق اتاق و تازه‌سازی فهرست اتاق‌ها */
internal class PinRoomAction(
    private val ctx: Context,
    private val room: OnlineRoom,
    private val rooms: MutableState<List<OnlineRoom>>,
) : Function0<Unit> {
    override fun invoke() {
        Store.updateRoom(ctx, room.id, PinToggleRoom)
        rooms.value = Store.getOnlineRooms(ctx)
        // room was captured before the update, so an unpinned snapshot means the room is now
        // pinned.
        Toast.makeText(ctx, if (!room.isPinned) "«${room.title}» سنجاق شد 📌"
        else "سنجاق برداشته شد", Toast.LENGTH_SHORT).show()
    }
}
