/*
 * Frees the profile's MediaPlayer when its DisposableEffect is disposed. A null player is skipped,
 * and runCatching catches and discards any exception from release.
 */
package ir.selnomex.app

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

internal class PeerProfileMusicDisposable(
    private val scope: DisposableEffectScope,
    private val musicPlayerState: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
                        runCatching { musicPlayerState.value?.release() }
    }
}
