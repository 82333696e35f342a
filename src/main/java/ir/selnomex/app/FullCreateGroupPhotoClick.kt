/*
 * A click handler, usable as a function value, that launches the photo picker for any image type.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

private class FullCreateGroupPhotoClick(
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override operator fun invoke() {
        photoPicker.launch("image/*")
    }
}
