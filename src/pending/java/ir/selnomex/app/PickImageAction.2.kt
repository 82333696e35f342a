package ir.selnomex.app

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

class PickImageAction(
    private val mediaPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() { mediaPicker.launch("image/*") }
}
