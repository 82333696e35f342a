package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Carries the room and search state together so one remembered instance can serve every click on
 * that room.
 */
internal class RoomOpenAction(
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val room: OnlineRoom,
    private val searchExpanded: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Collapse the search bar before opening the room.
        searchExpanded.value = false
        onOpenRoom(room)
    }
}
