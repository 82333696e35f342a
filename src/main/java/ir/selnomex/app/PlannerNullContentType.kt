/*
 * A content-type function that ignores its argument and always returns null.
 */
package ir.selnomex.app

object PlannerNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

}
