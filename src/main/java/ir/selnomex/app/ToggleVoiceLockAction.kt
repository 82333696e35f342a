/*
 * Toggles the voice-recording lock and shows a toast for it.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * The toast reads the flag after the flip, so its text matches the new state.
 */
internal fun ToggleVoiceLockAction(
    voiceRecordingLocked: MutableState<Boolean>, context: Context
): () -> Unit = {
    voiceRecordingLocked.value = !voiceRecordingLocked.value
    Toast.makeText(context,
        if (voiceRecordingLocked.value) "ضبط ویس قفل شد 🔒" else "قفل ضبط باز شد",
        Toast.LENGTH_SHORT
    ).show()
}
