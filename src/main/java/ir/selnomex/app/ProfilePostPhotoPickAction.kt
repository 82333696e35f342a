/*
 * Wraps the post photo launcher as a no-argument callback that requests any image MIME type.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class ProfilePostPhotoPickAction(
    private val postPhotoPicker: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        postPhotoPicker.launch("image/*")
    }
}
