/*
 * Derives a key for an index by passing items[index] to key.
 */
package ir.selnomex.app

class FullPeerProfileItemKey10(private val key: Function1<Any, Any?>, private val items: List<Any>) : Function1<Int, Any?> {
   override fun invoke(index: Int): Any? {
      return this.key.invoke(this.items.get(index))
   }
}
