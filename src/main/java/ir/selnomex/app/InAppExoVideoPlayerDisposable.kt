/*
 * Releases the ExoPlayer when its DisposableEffect leaves composition or its keys change.
 */
package ir.selnomex.app

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer

internal class InAppExoVideoPlayerDisposable(
    private val `$this$DisposableEffect`: DisposableEffectScope,
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        // runCatching swallows any exception from release, so disposal itself never throws.
        runCatching { player.release() }
    }
}
