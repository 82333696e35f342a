/*
 * Supplies a content-type function that returns null for every item.
 */
package ir.selnomex.app

object DefaultItemContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
