/*
 * Wraps an activity-result launcher as a no-argument callback that requests any image MIME type.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class ProfileAvatarPickAction(
    private val avatarPicker: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        avatarPicker.launch("image/*")
    }
}
