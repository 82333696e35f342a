package ir.selnomex.app

/** سنجاق کردن یا برداشتن سنجاق یک گفتگو */
internal object TogglePinnedRoom : (OnlineRoom) -> OnlineRoom {
    /**
     * Flips isPinned on a copy. Applying it twice restores the original value.
     */
    override fun invoke(it: OnlineRoom): OnlineRoom = it.copy(isPinned = !it.isPinned)
}
