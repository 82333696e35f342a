/*
 * Maps a list index to the content type the given lambda assigns to that contact.
 */
package ir.selnomex.app

private class PhoneContactContentTypeLookup(private val contentType: (PhoneContactItem) -> Any?, private val items: List<PhoneContactItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
