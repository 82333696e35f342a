/*
 * Draws one audio message as a play button, a music note, a title line and, while it is the loaded
 * track, a seek bar. All playback state is read from GlobalAudioPlayer and compared with this
 * message's id. Only the bubble whose id equals activeMsgId shows the live title, artist and
 * position; the others show the message text. A polling loop refreshes the position while this
 * bubble's track plays.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * A music message in its bubble: play/pause through [GlobalAudioPlayer] (so the mini player and
 * the music screen follow it), the track's title, and a seek bar while this message is the one
 * loaded. [chatTitle] records the track in the library's "from chats" list.
 */
@Composable
fun MusicPlayerBubbleContent(msg: ChatMessage, textColor: Color, chatTitle: String) {
    val context = LocalContext.current
    // Only the message whose id GlobalAudioPlayer holds counts as active; every other bubble is
    // drawn as stopped.
    val isActive = GlobalAudioPlayer.activeMsgId == msg.id
    val isPlaying = isActive && GlobalAudioPlayer.isPlaying
    // Keyed on isPlaying. When playback stops or another message takes over, the key changes and
    // this loop is cancelled. The new effect, with a false key, ends at once.
    LaunchedEffect(isPlaying) {
        while (isPlaying) {
            // Polls every 500 ms, so the seek bar moves in half-second steps.
            GlobalAudioPlayer.refreshProgress()
            delay(500L)
        }
    }
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The local copy is preferred over the URL. When both are blank, the tap does nothing.
            IconButton(
                onClick = {
                    val source = msg.mediaLocalPath.ifBlank { msg.mediaUrl }
                    if (source.isNotBlank()) GlobalAudioPlayer.playOrToggle(context, msg.id, msg.text, source, fromChatTitle = chatTitle)
                },
                modifier = Modifier.size(40.dp).clip(CircleShape).background(textColor.copy(alpha = 0.16f)),
            ) {
                Icon(if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, null, tint = textColor)
            }
            Spacer(Modifier.width(8.dp))
            Icon(Icons.Filled.MusicNote, null, Modifier.size(16.dp), tint = textColor.copy(alpha = 0.7f))
            Spacer(Modifier.width(4.dp))
            Column {
                // The active track shows GlobalAudioPlayer's title; an inactive bubble uses the
                // message text as its title.
                Text(
                    if (isActive) GlobalAudioPlayer.activeTitle else msg.text,
                    color = textColor,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (isActive && GlobalAudioPlayer.activeArtist.isNotBlank()) {
                    Text(GlobalAudioPlayer.activeArtist, color = textColor.copy(alpha = 0.62f), style = MaterialTheme.typography.labelSmall, maxLines = 1)
                }
            }
        }
        // The bar appears only once a positive duration is known, which keeps the slider range
        // from being 0..0.
        if (isActive && GlobalAudioPlayer.durationMs > 0) {
            // Seeking truncates the slider's float to whole milliseconds, so 12345.6 becomes
            // 12345.
            Slider(
                value = GlobalAudioPlayer.currentPositionMs.toFloat(),
                onValueChange = { GlobalAudioPlayer.seekTo(it.toInt()) },
                valueRange = 0f..GlobalAudioPlayer.durationMs.toFloat(),
            )
        }
    }
}
