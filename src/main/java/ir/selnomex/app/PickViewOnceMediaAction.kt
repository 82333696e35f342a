/*
 * Marks the next media as view-once, then opens the image picker.
 */
package ir.selnomex.app

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

class PickViewOnceMediaAction(
    private val mediaPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val viewOnceNextMedia: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The flag is set first, so it is already true when the picker's result comes back.
     */
    override fun invoke() { viewOnceNextMedia.value = true; mediaPicker.launch("image/*") }
}
