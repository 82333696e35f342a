/*
 * Writes each new reminder text into the reminder state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class NoteReminderChange(private val reminder: MutableState<String>) : (String) -> Unit {
    override fun invoke(s: String) { reminder.value = s }
}
