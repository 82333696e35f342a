/*
 * Wraps the music launcher as a no-argument callback that requests any audio MIME type.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class ProfileMusicPickAction(
    private val musicPicker: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        musicPicker.launch("audio/*")
    }
}
