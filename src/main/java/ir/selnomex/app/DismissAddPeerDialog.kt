/*
 * Closes the add-offline-peer dialog by setting its visibility flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class DismissAddPeerDialog(
    private val showAddOfflinePeerDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showAddOfflinePeerDialog.value = false }
}
