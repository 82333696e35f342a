/*
 * Checklist entry that starts unchecked and, unless given one, gets a new random UUID string as
 * its id.
 */
package ir.selnomex.app

import java.util.UUID

data class NoteChecklistItem(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val done: Boolean = false,
    val reminderTime: String = ""
)
