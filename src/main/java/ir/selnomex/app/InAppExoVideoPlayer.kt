package ir.selnomex.app

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * Plays [mediaUrl] (a web address, a file path or a content URI) in ExoPlayer with its own
 * controls. A [isMini] player sits inside a chat bubble at a fixed 220dp height; otherwise
 * [modifier] sizes it. The player is released when this leaves the composition.
 */
@Composable
fun InAppExoVideoPlayer(
    mediaUrl: String,
    modifier: Modifier = Modifier,
    autoPlay: Boolean = false,
    isMini: Boolean = false,
) {
    val context = LocalContext.current
    val player = remember(mediaUrl) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.parse(mediaUrl)))
            prepare()
            playWhenReady = autoPlay
        }
    }
    DisposableEffect(player) { InAppExoVideoPlayerDisposable(this, player) }
    AndroidView(
        factory = { PlayerView(it).apply { this.player = player } },
        update = { it.player = player },
        modifier = if (isMini) modifier.fillMaxWidth().height(220.dp).clip(RoundedCornerShape(12.dp)) else modifier,
    )
}
