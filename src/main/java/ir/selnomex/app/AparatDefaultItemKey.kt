/*
 * Key function that maps any item to null.
 */
package ir.selnomex.app

object AparatDefaultItemKey : Function1<Any?, Any?> {
  override operator fun invoke(item: Any?): Any? = null
}
