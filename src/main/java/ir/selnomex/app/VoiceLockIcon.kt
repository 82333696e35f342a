/*
 * Draws the lock icon that shows whether voice recording is locked.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun VoiceLockIcon(palette: GlassPalette, voiceRecordingLocked: MutableState<Boolean>) {
    // Locked shows a closed padlock and unlocked an open one; the 19 dp size and accentStart tint
    // are the same in both, and no content description is set.
    Icon(
        imageVector = if (voiceRecordingLocked.value) Icons.Default.Lock else Icons.Default.LockOpen,
        contentDescription = null, modifier = Modifier.size(19.dp),
        tint = palette.accentStart
    )
}
