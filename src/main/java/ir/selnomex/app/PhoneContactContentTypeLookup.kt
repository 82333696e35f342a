package ir.selnomex.app

/**
 * Index adapter for content type. An out-of-range index throws.
 */
private class PhoneContactContentTypeLookup(private val contentType: (PhoneContactItem) -> Any?, private val items: List<PhoneContactItem>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
