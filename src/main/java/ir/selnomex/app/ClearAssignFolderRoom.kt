/*
 * Clears the pending folder-assignment room by setting its state to null.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ClearAssignFolderRoom(
    private val assignFolderRoom: MutableState<OnlineRoom?>,
) : () -> Unit {
    override fun invoke() {
        assignFolderRoom.value = null
    }
}
