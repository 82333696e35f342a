/*
 * Maps a note to its id, returned as an Any key.
 */
package ir.selnomex.app

internal object NoteIdSelector : (NoteChecklistItem) -> Any? {
    override fun invoke(n: NoteChecklistItem): Any = n.id
}
