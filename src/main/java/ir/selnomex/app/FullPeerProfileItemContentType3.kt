/*
 * Maps an index to a content type by applying contentType to items[index].
 */
package ir.selnomex.app

class FullPeerProfileItemContentType3(private val contentType: Function1<Any, Any?>, private val items: List<Any>) : Function1<Int, Any?> {
   override fun invoke(index: Int): Any? {
      return this.contentType.invoke(this.items.get(index))
   }
}
