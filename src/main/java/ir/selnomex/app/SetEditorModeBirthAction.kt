/*
 * Each call sets the shared editor mode to "BIRTH", replacing any earlier mode.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SetEditorModeBirthAction(
    private val activeEditorMode: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        activeEditorMode.value = "BIRTH"
    }
}
