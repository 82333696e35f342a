package ir.selnomex.app

/**
 * Turns a per-item key function into a lookup by index.
 */
class PlannerGoalWeekKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        // Throws if p1 is outside items.
        return key(items[p1])
    }

}
