/*
 * Turns a list index into the key of the bot there; an out-of-range index throws.
 */
package ir.selnomex.app

private class CustomBotKeyAt(private val key: (CustomBot) -> Any, private val items: List<CustomBot>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
