/*
 * Closes the create-post dialog and clears the picked post URI, so the next opening starts with
 * nothing selected.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class ProfileCreatePostDismissAction(
    private val showCreatePostDialog: MutableState<Boolean>,
    private val pickedPostUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        showCreatePostDialog.value = false
        pickedPostUri.value = null
    }
}
