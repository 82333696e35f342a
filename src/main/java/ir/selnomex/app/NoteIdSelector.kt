package ir.selnomex.app

private object NoteIdSelector : (NoteChecklistItem) -> Any? {
    /**
     * Keys each note by its id rather than its list position.
     */
    override fun invoke(n: NoteChecklistItem): Any = n.id
}
