package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Launch picker. */
internal class PickPhotoAction(
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        // The MIME filter limits the picker to images; the result Uri may be null.
        photoPicker.launch("image/*")
    }
}
