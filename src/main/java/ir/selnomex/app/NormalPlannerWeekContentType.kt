/*
 * Returns null for any item, whatever its type.
 */
package ir.selnomex.app

object NormalPlannerWeekContentType {
    operator fun invoke(item: Any): Nothing? = null
}
