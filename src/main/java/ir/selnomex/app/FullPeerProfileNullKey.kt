/*
 * Ignores its argument and returns null for every item passed in.
 */
package ir.selnomex.app

object FullPeerProfileNullKey : Function1<Any?, Any?> {
   override fun invoke(it: Any?): Any? {
      return null
   }
}
