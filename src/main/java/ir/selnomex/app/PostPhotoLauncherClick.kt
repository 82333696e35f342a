package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class PostPhotoLauncherClick(
    private val postPhotoPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        postPhotoPicker.launch("image/*")
    }
}
