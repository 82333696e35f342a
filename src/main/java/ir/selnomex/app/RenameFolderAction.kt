package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * "Done" action for the rename dialog:
 * trim the edited name, ignore blank, replace the folder slot in
 * the list, persist, then close the dialog (editingFolderIdx = null).
 */
internal class RenameFolderAction(
    private val targetIdx: Int,
    private val context: Context,
    private val editedName: MutableState<String>,
    private val folders: MutableState<List<String>>,
    private val editingFolderIdx: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        // A name that is blank after trimming leaves the list unchanged.
        val s = editedName.value.trim()
        if (s.isNotBlank()) {
            // Assigning a fresh list gives the state a new value; targetIdx must be in range or
            // the set throws.
            val list = folders.value.toMutableList()
            list[targetIdx] = s
            folders.value = list
            Store.saveCustomFolders(context, folders.value)
        }
        // This runs even for a blank name, so the dialog always closes.
        editingFolderIdx.value = null
    }
}
