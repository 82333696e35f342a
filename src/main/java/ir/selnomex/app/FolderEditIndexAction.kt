/*
 * Writes idx into the shared editingFolderIdx state, marking that folder as the one being edited.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class FolderEditIndexAction(
    private val idx: Int,
    private val editingFolderIdx: MutableState<Int?>,
) : Function0<Unit> {
    override fun invoke() {
        editingFolderIdx.value = idx
    }
}
