package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

class FolderMoveDownAction(
    private val idx: Int,
    private val context: Context,
    private val folders: MutableState<List<String>>,
) : Function0<Unit> {
    // Swaps the folder with the next one and persists the new order.
    override fun invoke() {
        // A new list is assigned so the state holds a different instance and readers recompose.
        val list = folders.value.toMutableList()
        // idx must be below the last index, or this throws.
        val tmp = list[idx + 1]
        list[idx + 1] = list[idx]
        list[idx] = tmp
        folders.value = list
        Store.saveCustomFolders(context, folders.value)
    }
}
