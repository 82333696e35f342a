package ir.selnomex.app

/** Maps a list index to the key of the item at that index. */
private class TagKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when idx is outside items.
     */
    override fun invoke(idx: Int): Any? = key(items[idx])
}
