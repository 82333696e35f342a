/*
 * Supplies a 19dp white play/pause icon as shared Compose content.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The icon is chosen from GlobalAudioPlayer.isPlaying each time this lambda composes: Pause
 * while it returns true, PlayArrow otherwise. One Persian description covers both states.
 */
internal val lambda_1: @Composable () -> Unit = {
    Icon(imageVector = if (GlobalAudioPlayer.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, contentDescription = "پخش/مکث", modifier = Modifier.size(19.dp), tint = Color.White)
}
