/*
 * Returns a click handler that stores the given folder as the selection.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal inline fun FolderSelectAction(
    folder: String,
    selectedFolder: MutableState<String>
): () -> Unit = {
    selectedFolder.value = folder
}
