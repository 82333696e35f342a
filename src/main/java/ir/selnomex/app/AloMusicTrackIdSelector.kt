package ir.selnomex.app

// Key for each track item in the list
internal object AloMusicTrackIdSelector : (Int, AloMusicTrack) -> Any {
    /**
     * The index is ignored and the id is the key, so ids must be unique; duplicate keys make the
     * lazy list throw.
     */
    override fun invoke(index: Int, track: AloMusicTrack) = track.id
}
