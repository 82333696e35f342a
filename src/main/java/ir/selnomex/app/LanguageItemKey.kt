/*
 * Adapts a per-item key lambda into a lookup by list index.
 */
package ir.selnomex.app

private class LanguageItemKey<T>(
    val key: (T) -> Any?,
    val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = key.invoke(items.get(i))
}
