/*
 * Shows a shared video in a collapsible dock and keeps a local ExoPlayer in step with the shared
 * party state. One player is built per video URL. Each new party value resets the slider position
 * and pushes its play flag and position into the player. Local play/pause taps and slider releases
 * go out through the callbacks, while incoming state arrives only as a new party. The caller owns
 * the expanded flag.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

/**
 * The room's watch party above the message list: the shared video, play/pause and a seek slider
 * whose changes are reported through [onTogglePlayPause] and [onSeekSync] for the other side,
 * collapse, and ✕ ([onClose]) to end it. The player follows [party] as the server reports it.
 */
@Composable
internal fun WatchPartyDockPlayer(
    party: WatchPartyState,
    palette: GlassPalette,
    expanded: MutableState<Boolean>,
    onTogglePlayPause: (Boolean, Long) -> Unit,
    onSeekSync: (Long) -> Unit,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on the URL alone, so a new party for the same video keeps this player and its buffer,
    // and only a different URL builds and prepares a fresh one.
    val exoPlayer = remember(party.videoUrl) {
        ExoPlayer.Builder(context).build().apply { setMediaItem(MediaItem.fromUri(Uri.parse(party.videoUrl))); prepare() }
    }
    // Keyed on the player instance, so a URL change ends the old effect and starts one for the new
    // player.
    DisposableEffect(exoPlayer) { WatchPartyPlayerDisposable(this, exoPlayer) }
    // Keyed on party, so each new party value discards any local drag position and starts again
    // from the party's estimated position.
    val curPosMs = remember(party) { mutableLongStateOf(party.effectivePositionMs()) }
    // Each new shared state moves the local player to its play flag and estimated position.
    LaunchedEffect(party) {
        exoPlayer.playWhenReady = party.isPlaying
        // The seek reads curPosMs, which the remember above has just reset for this same party, so
        // the player and the slider start from one position.
        exoPlayer.seekTo(curPosMs.longValue)
    }
    Column(Modifier.fillMaxWidth().background(palette.glassSurface, RoundedCornerShape(14.dp)).padding(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("🎬 ${party.videoTitle}", Modifier.weight(1f), color = palette.textPrimary, style = MaterialTheme.typography.labelMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The expanded state belongs to the caller, so this button flips the caller's flag
            // rather than local state.
            IconButton(onClick = { expanded.value = !expanded.value }) { WatchPartyCollapseIcon(palette).Content() }
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, "پایان تماشای هم\u200cزمان", tint = palette.textSecondary) }
        }
        // Collapsing removes only the video surface and controls; the player is remembered outside
        // this branch, so it stays alive.
        if (expanded.value) {
            AndroidView(factory = WatchPartyPlayViewFactory(exoPlayer), modifier = Modifier.fillMaxWidth().height(200.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon follows party.isPlaying, not the player, so after a tap it changes only
                // once a new party state arrives.
                IconButton(onClick = WatchPartyTogglePlayAction(exoPlayer, onTogglePlayPause)) { WatchPartyPlayPauseIcon(party).Content() }
                Slider(
                    value = curPosMs.longValue.toFloat(),
                    onValueChange = WatchPartyDockPlayerPosLambda(curPosMs),
                    modifier = Modifier.weight(1f),
                    valueRange = 0f..maxOf(exoPlayer.duration, curPosMs.longValue, 1L).toFloat(),
                    onValueChangeFinished = WatchPartyDockPlayerSeekLambda(exoPlayer, onSeekSync, curPosMs),
                )
            }
        }
    }
}
