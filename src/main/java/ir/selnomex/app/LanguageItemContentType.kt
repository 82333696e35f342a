/*
 * Adapts a per-item content-type lambda into a lookup by list index.
 */
package ir.selnomex.app

private class LanguageItemContentType<T>(
    val contentType: (T) -> Any?,
    val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType.invoke(items.get(i))
}
