/*
 * Disposable-effect result that releases the shared ExoPlayer on dispose, swallowing any exception
 * thrown by release.
 */
package ir.selnomex.app

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer

class WatchPartyPlayerDisposable(
    private val scope: DisposableEffectScope,
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        runCatching { exoPlayer.release() }
    }
}
