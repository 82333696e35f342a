/*
 * Uses the track id as each lazy list item's key, whatever its position.
 */
package ir.selnomex.app

private object AloChatPickerTrackKey : (Int, AloMusicTrack) -> Any {
    override fun invoke(index: Int, track: AloMusicTrack): Any = track.id
}
