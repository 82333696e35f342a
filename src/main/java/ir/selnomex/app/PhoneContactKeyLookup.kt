/*
 * Maps a list index to the key the given lambda assigns to that contact.
 */
package ir.selnomex.app

private class PhoneContactKeyLookup(private val key: (PhoneContactItem) -> Any?, private val items: List<PhoneContactItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
