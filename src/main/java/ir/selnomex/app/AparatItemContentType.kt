/*
 * Turns a per-item content-type function into an index lookup over items.
 */
package ir.selnomex.app

class AparatItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
