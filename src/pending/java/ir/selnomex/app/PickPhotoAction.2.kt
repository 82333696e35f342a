package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class PickPhotoAction(
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        // Opens the system picker limited to image MIME types.
        photoPicker.launch("image/*")
    }
}
