package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

private class PhotoPickerLaunch(
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        photoPicker.launch("image/*")
    }
}
