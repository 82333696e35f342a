package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Add button of the folders manager: a trimmed, non-blank name that is not in the list yet is
 * appended and saved, and the field is cleared; other input stays so it can be corrected.
 */
internal class AddFolderClick(
    private val context: Context,
    private val newFolderName: MutableState<String>,
    private val folders: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        val name = newFolderName.value.trim()
        if (name.isNotBlank() && !folders.value.contains(name)) {
            folders.value = folders.value + name
            Store.saveCustomFolders(context, folders.value)
            newFolderName.value = ""
        }
    }
}

/** Delete icon of a folder row, in the danger red used by the folder list. */
@Composable
internal fun FolderRemoveIcon() {
    Icon(Icons.Filled.Delete, contentDescription = "حذف", tint = Color(0xFFEF5350), modifier = Modifier.size(18.dp))
}
