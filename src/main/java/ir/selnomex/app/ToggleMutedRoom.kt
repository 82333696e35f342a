package ir.selnomex.app

/** روشن/خاموش کردن اعلان‌های یک گفتگو */
internal object ToggleMutedRoom : (OnlineRoom) -> OnlineRoom {
    /**
     * Flips isMuted on a copy. Applying it twice restores the original value.
     */
    override fun invoke(it: OnlineRoom): OnlineRoom = it.copy(isMuted = !it.isMuted)
}
