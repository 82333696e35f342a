/*
 * Disposal result for a DisposableEffect: when disposed, it releases the MediaPlayer held in the
 * state, if any, and swallows any exception release throws.
 */
package ir.selnomex.app

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class ProfileMusicPlayerDispose(
    private val scope: DisposableEffectScope,
    private val musicPlayer: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        runCatching { musicPlayer.value?.release() }
    }
}
