/*
 * Text-change callback that writes each new caption string straight into the caption state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ProfilePostCaptionChange(private val postCaption: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        postCaption.value = it
    }
}
