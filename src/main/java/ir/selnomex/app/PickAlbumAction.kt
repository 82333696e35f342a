/*
 * Opens the album picker filtered to image MIME types; the launcher returns a list of URIs.
 */
package ir.selnomex.app

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

class PickAlbumAction(
    private val albumPicker: ManagedActivityResultLauncher<String, List<@JvmSuppressWildcards Uri>>,
) : () -> Unit {
    override fun invoke() { albumPicker.launch("image/*") }
}
