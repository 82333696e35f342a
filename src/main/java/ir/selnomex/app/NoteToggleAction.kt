/*
 * Flips the done flag of the note whose id matches, then saves the whole list.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class NoteToggleAction(private val context: Context, private val notes: MutableState<List<NoteChecklistItem>>, private val n: NoteChecklistItem) : () -> Unit {
    override fun invoke() {
        // The note is matched by id, and its current done value in the list is flipped, not the
        // one held in n.
        notes.value = notes.value.map { if (it.id == n.id) it.copy(done = !it.done) else it }
        Store.saveNotes(context, notes.value)
    }
}
