/*
 * Creates a PlayerView for the given Context, bound to the shared ExoPlayer, with its built-in
 * controller turned off.
 */
package ir.selnomex.app

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

internal class WatchPartyPlayViewFactory(
    private val exoPlayer: ExoPlayer
) : (Context) -> PlayerView {
    override fun invoke(ctx: Context): PlayerView {
        return PlayerView(ctx).apply {
            player = exoPlayer
            useController = false
        }
    }
}
