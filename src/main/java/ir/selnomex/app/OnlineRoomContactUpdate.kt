package ir.selnomex.app

private class OnlineRoomContactUpdate(
    private val effectiveTitle: String,
    private val displayName: String,
    private val phone: String,
    private val uid: String,
    private val pid: String,
    private val avatarUrl: String,
    private val realOn: Boolean,
    private val realLs: String,
    private val savedContact: String
) : (OnlineRoom) -> OnlineRoom {
    /**
     * Blank inputs keep the current value. Online state, last seen and savedContactName are always
     * overwritten, even when blank. The "@" prefix is added only when pid is non-blank.
     */
    override fun invoke(cur: OnlineRoom): OnlineRoom = cur.copy(
        title = effectiveTitle.ifBlank { cur.title },
        peerDisplayName = displayName.ifBlank { cur.peerDisplayName },
        peerPhone = phone.ifBlank { cur.peerPhone },
        peerUserId = uid.ifBlank { cur.peerUserId },
        handle = if (pid.isNotBlank()) "@$pid" else cur.handle,
        peerAvatarUrl = avatarUrl.ifBlank { cur.peerAvatarUrl },
        isOnline = realOn,
        lastSeenText = realLs,
        savedContactName = savedContact
    )
}
