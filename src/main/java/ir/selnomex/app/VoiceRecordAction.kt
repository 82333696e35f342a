/*
 * Toggles voice recording over the mesh, gated by a feature flag that is reloaded from the store
 * on every press.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** Toggle recording. */
internal class VoiceRecordAction(
    private val context: Context,
    private val mesh: MeshManager,
    private val recording: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val features = FeatureStore.load(context)
        // When the walkie-talkie feature is off, a short toast is shown and the recording state
        // stays unchanged.
        if (!features.meshWalkieTalkieEnabled) {
            Toast.makeText(
                context,
                "واکی‌تاکی مش در بخش ویژگی‌ها خاموش است.",
                Toast.LENGTH_SHORT,
            ).show()
            return
        }
        if (!recording.value) {
            // Recording becomes true only if startVoiceRecord reports success.
            recording.value = mesh.startVoiceRecord()
        } else {
            mesh.stopAndSendVoice()
            recording.value = false
        }
    }
}
