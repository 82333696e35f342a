/*
 * When called, dismisses first and then hands the held media item's uri to the pick callback.
 */
package ir.selnomex.app

import android.net.Uri

internal class DismissAndPickGalleryUri(
    private val onDismiss: () -> Unit,
    private val onPickGalleryUri: (Uri) -> Unit,
    private val media: DeviceGalleryMedia,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onPickGalleryUri(media.uri)
    }
}
