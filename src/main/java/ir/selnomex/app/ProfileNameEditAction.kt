/*
 * Callback that sets the shared editor-mode state to NAME, selecting name editing.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ProfileNameEditAction(
    private val activeEditorMode: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        activeEditorMode.value = "NAME"
    }
}
