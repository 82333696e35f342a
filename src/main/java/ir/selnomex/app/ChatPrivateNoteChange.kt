/*
 * Writes each edited text into the shared note state, which ChatPrivateNoteSave reads later.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ChatPrivateNoteChange(
    private val note: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        note.value = text
    }
}
