/*
 * Adds a note from the title and reminder inputs, saves the list, then clears both inputs.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class NoteAddAction(
    private val context: Context,
    private val title: MutableState<String>,
    private val reminder: MutableState<String>,
    private val notes: MutableState<List<NoteChecklistItem>>,
) : () -> Unit {
    override fun invoke() {
        if (title.value.isNotBlank()) {
            // The new note goes first, so the newest note leads the list. Both fields are trimmed,
            // and a blank title adds nothing.
            notes.value = listOf(NoteChecklistItem(title = title.value.trim(), reminderTime = reminder.value.trim())) + notes.value
            Store.saveNotes(context, notes.value)
            title.value = ""
            reminder.value = ""
        }
    }
}
