/*
 * Turns a per-item key function into an index-based one by handing items[index] to key.
 */
package ir.selnomex.app

class AiAssistantItemKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = key.invoke(items[index])
}
