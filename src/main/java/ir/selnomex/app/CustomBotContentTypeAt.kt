package ir.selnomex.app

/**
 * Same as CustomBotKeyAt but for content type; an out-of-range index throws.
 */
private class CustomBotContentTypeAt(private val contentType: (CustomBot) -> Any?, private val items: List<CustomBot>) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        return contentType(items[it])
    }
}
