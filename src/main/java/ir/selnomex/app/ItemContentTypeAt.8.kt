package ir.selnomex.app

/**
 * Maps an index to its item's content type. An out-of-range index throws.
 */
fun <T> ItemContentTypeAt(
    items: List<T>,
    contentType: (T) -> Any?
): (Int) -> Any? = { index ->
    contentType(items[index])
}
