/*
 * Opens the custom sticker picker filtered to image MIME types; it returns one URI or null.
 */
package ir.selnomex.app

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

class PickCustomStickerAction(
    private val customStickerPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() { customStickerPicker.launch("image/*") }
}
