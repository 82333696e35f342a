package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Closes the folder rename dialog (dismiss / cancel).
 */
internal class ClearEditingAction(
    private val editingFolderIdx: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        // Null means no folder is being renamed, which closes the dialog.
        editingFolderIdx.value = null
    }
}
