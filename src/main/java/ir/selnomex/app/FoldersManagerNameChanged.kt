/*
 * Callback that writes each new text value into the shared editedName state, replacing the
 * previous string.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class FoldersManagerNameChanged(
    private val editedName: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(v: String) {
        editedName.value = v
    }
}
