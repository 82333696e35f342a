/*
 * Closes the create-post dialog by clearing its visibility flag and forgetting the picked image
 * Uri.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.compose.runtime.MutableState

private class DismissCreateDialogAction(
    private val showCreateDialog: MutableState<Boolean>,
    private val pickedUri       : MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        showCreateDialog.value = false
        pickedUri.value        = null
    }
}
