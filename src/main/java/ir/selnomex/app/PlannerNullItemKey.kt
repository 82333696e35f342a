/*
 * A key function that returns null for every item, whatever its value.
 */
package ir.selnomex.app

object PlannerNullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
