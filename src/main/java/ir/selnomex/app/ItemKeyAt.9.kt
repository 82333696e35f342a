package ir.selnomex.app

/**
 * The index must lie within items, else the list access throws.
 */
fun <T> ItemKeyAt(
    items: List<T>,
    key: (T) -> Any
): (Int) -> Any = { index ->
    key(items[index])
}
