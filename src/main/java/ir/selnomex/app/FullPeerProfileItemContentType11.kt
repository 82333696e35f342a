/*
 * Turns a per-item content-type function into a per-index one through items[index].
 */
package ir.selnomex.app

class FullPeerProfileItemContentType11(private val contentType: Function1<Any, Any?>, private val items: List<Any>) : Function1<Int, Any?> {
   override fun invoke(index: Int): Any? {
      return this.contentType.invoke(this.items.get(index))
   }
}
