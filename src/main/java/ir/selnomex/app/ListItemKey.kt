package ir.selnomex.app

private class ListItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Maps a position to its item's key. p1 must be within items.
     */
    override fun invoke(p1: Int) = key(items[p1])
}
