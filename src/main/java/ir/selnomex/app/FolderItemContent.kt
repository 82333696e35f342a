/*
 * Draws one row of the folder manager list by mapping the lazy-list index through items to a
 * position in the shared folders state, then showing that folder's name inside a GlassCard. The
 * move, share and rename buttons pass the position or name, together with the Context and shared
 * state, to small action objects. Those actions run on click, not while the row is being drawn.
 * Deleting is done inline by name, and the new list is saved through Store right after the state
 * changes.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Item content for one custom folder row in the folders manager:
 * name plus move up/down, action, rename and delete buttons.
 */
internal class FolderItemContent(
    private val items: List<Int>,
    private val folders: MutableState<List<String>>,
    private val palette: GlassPalette,
    private val context: Context,
    private val editingFolderIdx: MutableState<Int?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items holds folder positions rather than the list order, so items = [0, 3] makes index 1
        // show the folder at position 3.
        val intValue = items[index]
        val s = folders.value[intValue]
        GlassCard(
            Modifier,
            16.dp,
            false,
            null,
            PaddingValues(12.dp, 8.dp)
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Default.Folder,
                    contentDescription = null,
                    tint = palette.accentStart
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    text = s,
                    modifier = Modifier.weight(1f),
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.titleMedium
                )
                // The up button appears only when a slot exists above this one. In a three-folder
                // list, position 0 gets no up button and position 2 gets no down button.
                if (intValue > 0) {
                    IconButton(onClick = FolderMoveUpAction(intValue, context, folders)) {
                        FolderArrowUpIcon(palette)()
                    }
                }
                if (intValue < folders.value.lastIndex) {
                    IconButton(onClick = FolderMoveDownAction(intValue, context, folders)) {
                        FolderArrowDownIcon(palette)()
                    }
                }
                // The "all" folder cannot be edited or deleted
                if (s != "همه") {
                    // The share action is given the name, not the position.
                    IconButton(onClick = FolderShareCopyAction(context, s)) {
                        FolderShareIcon(palette)()
                    }
                    // Keyed on the position, so the same action object is reused across
                    // recompositions until this row's position changes.
                    val editAction = remember(intValue) {
                        FolderEditIndexAction(intValue, editingFolderIdx)
                    }
                    IconButton(onClick = editAction) {
                        Icon(
                            imageVector = Icons.Default.Edit,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = palette.accentStart
                        )
                    }
                    // Filtering by name removes every entry equal to s, so folders with duplicate
                    // names are all deleted together. The changed list is saved right after it is
                    // set.
                    IconButton(
                        onClick = {
                            folders.value = folders.value.filter { it != s }
                            Store.saveCustomFolders(context, folders.value)
                        }
                    ) {
                        FolderRemoveIcon()
                    }
                }
            }
        }
    }
}
