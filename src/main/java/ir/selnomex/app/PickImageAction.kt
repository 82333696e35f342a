package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * باز کردن گالری
 */
class PickImageAction(private val imgPicker: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {
    override fun invoke() {
            imgPicker.launch("image/*")
    }
}
