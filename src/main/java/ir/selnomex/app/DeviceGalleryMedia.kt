/*
 * Pairs a gallery item's content Uri with whether it is a video.
 */
package ir.selnomex.app

import android.net.Uri

data class DeviceGalleryMedia(
    val uri: Uri,
    val isVideo: Boolean
)
