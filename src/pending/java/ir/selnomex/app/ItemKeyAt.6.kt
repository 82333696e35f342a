package ir.selnomex.app

private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
