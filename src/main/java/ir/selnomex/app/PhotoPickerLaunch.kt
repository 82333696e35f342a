package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class PhotoPickerLaunch(
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        photoPicker.launch("image/*")
    }
}
