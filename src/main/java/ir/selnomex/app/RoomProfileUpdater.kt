package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Update function for a room; fields not named below keep their values from cur.
 */
class RoomProfileUpdater(
    private val prof: PeerPublicProfile,
    private val resolvedAvatar: String,
    private val currentRoom: MutableState<OnlineRoom>,
) : ((OnlineRoom) -> OnlineRoom) {
    override fun invoke(cur: OnlineRoom): OnlineRoom {
        // currentRoom is read when invoked, so its latest value overrides cur for the kept fields.
        val tmpS = currentRoom
        // Title, handle, names and peer id are kept from the current room;
        // presence and avatar come from the fetched profile.
        return cur.copy(
            title = tmpS.value.title, handle = tmpS.value.handle,
            isOnline = prof.isOnline, lastSeenText = prof.lastSeenText,
            peerAvatarUrl = resolvedAvatar,
            peerDisplayName = tmpS.value.peerDisplayName,
            savedContactName = tmpS.value.savedContactName,
            peerUserId = tmpS.value.peerUserId,
        )
    }
}
