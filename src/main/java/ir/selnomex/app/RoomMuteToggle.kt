package ir.selnomex.app

/** تغییر حالت mute/unmute یک اتاق - singleton مستقل از lambda */
internal object RoomMuteToggle : (OnlineRoom) -> OnlineRoom {
    /**
     * Flips isMuted on a copy; every other room field stays unchanged.
     */
    override fun invoke(r: OnlineRoom) = r.copy(isMuted = !r.isMuted)
}
