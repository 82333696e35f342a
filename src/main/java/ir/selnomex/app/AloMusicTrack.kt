/*
 * Holds one playable track's identity, source, length and optional chat origin.
 */
package ir.selnomex.app

data class AloMusicTrack(
    val id: String,
    val title: String,
    val artist: String = "",
    val source: String,
    val durationMs: Int = 0,
    val fromChat: Boolean = false,
    val chatTitle: String = ""
)
