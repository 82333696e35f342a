/*
 * Key function that returns null for every item, whatever the item is.
 */
package ir.selnomex.app

object AiAssistantDefaultItemKey : Function1<Any?, Any?> {
  override operator fun invoke(item: Any?): Any? = null
}
