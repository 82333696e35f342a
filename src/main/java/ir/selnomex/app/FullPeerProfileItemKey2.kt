/*
 * Looks up items[index] and returns whatever key yields for that item.
 */
package ir.selnomex.app

class FullPeerProfileItemKey2(private val key: Function1<Any, Any?>, private val items: List<Any>) : Function1<Int, Any?> {
   override fun invoke(index: Int): Any? {
      return this.key.invoke(this.items.get(index))
   }
}
