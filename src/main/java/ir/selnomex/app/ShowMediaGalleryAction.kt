/*
 * Opens the media gallery by setting its visibility flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن گالری رسانه */
internal class ShowMediaGalleryAction(private val showMediaGallery: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMediaGallery.value = true
    }
}
