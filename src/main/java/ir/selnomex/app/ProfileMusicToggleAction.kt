/*
 * Toggles playback of one audio source: stopping releases the current player, starting replaces it
 * with a newly prepared MediaPlayer, and isPlayingMusic tracks which state applies.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState

internal class ProfileMusicToggleAction(
    private val rowScope: RowScope,
    private val isPlayingMusic: MutableState<Boolean>,
    private val musicPlayer: MutableState<MediaPlayer?>,
    private val playableSrc: String,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared even if stop or release throws, because runCatching swallows it.
        if (isPlayingMusic.value) {
            runCatching {
                musicPlayer.value?.stop()
                musicPlayer.value?.release()
            }
            isPlayingMusic.value = false
        } else {
            // Declared outside runCatching so the failure path can release a player created before
            // an exception.
            var createdPlayer: MediaPlayer? = null
            runCatching {
                musicPlayer.value?.release()
                val player = MediaPlayer().also { createdPlayer = it }.apply {
                    if (playableSrc.startsWith("content://")) {
                        setDataSource(context, Uri.parse(playableSrc))
                    } else {
                        setDataSource(playableSrc)
                    }
                    // Completion or a playback error resets the flag; returning true marks the
                    // error handled, so no completion callback follows.
                    setOnCompletionListener { isPlayingMusic.value = false }
                    setOnErrorListener { _, _, _ ->
                        isPlayingMusic.value = false
                        true
                    }
                    // Remote sources are prepared asynchronously and start once ready
                    if (playableSrc.startsWith("http")) {
                        setOnPreparedListener { start() }
                        prepareAsync()
                    } else {
                        prepare()
                        start()
                    }
                }
                musicPlayer.value = player
                isPlayingMusic.value = true
            }.onFailure {
                runCatching { createdPlayer?.release() }
                Toast.makeText(context, "پخش فایل صوتی ناموفق بود", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
