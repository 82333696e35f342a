/*
 * Toggles playback of one audio source. Each call reads playingMusic to either stop and release
 * the current player or build and start a new MediaPlayer; the player and the flag are both shared
 * MutableState, and the listeners also reset the flag.
 */
package ir.selnomex.app

import android.media.MediaPlayer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState

class MusicToggleAction(
    private val rowScope: RowScope,
    private val playingMusic: MutableState<Boolean>,
    private val musicPlayer: MutableState<MediaPlayer?>,
    private val shownMusicUrl: String,
) : () -> Unit {
    override fun invoke() {
        if (playingMusic.value) {
            // Errors from stop or release are swallowed, so the flag is still cleared.
            runCatching { musicPlayer.value?.apply { stop(); release() } }
            playingMusic.value = false
        } else {
            runCatching {
                musicPlayer.value?.release()
                val player = MediaPlayer()
                // If setup fails, the new player is released and the error rethrown, so the outer
                // block skips storing it and the flag stays false.
                runCatching {
                    player.apply {
                        setDataSource(shownMusicUrl)
                        setOnPreparedListener { it.start() }
                        setOnCompletionListener { playingMusic.value = false; runCatching { it.release() } }
                        setOnErrorListener { mp, _, _ -> playingMusic.value = false; runCatching { mp.release() }; true }
                        // Remote sources are prepared asynchronously and start in the prepared listener
                        if (shownMusicUrl.startsWith("http")) prepareAsync() else { prepare(); start() }
                    }
                }.onFailure { player.release() }.getOrThrow()
                musicPlayer.value = player
                playingMusic.value = true
            }
        }
    }
}
