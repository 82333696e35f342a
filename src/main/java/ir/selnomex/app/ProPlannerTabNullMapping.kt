/*
 * Returns null for any item, giving all tab chips one shared content type.
 */
package ir.selnomex.app

object ProPlannerTabNullMapping {
    operator fun invoke(item: Any): Nothing? = null
}
