/*
 * Maps a list index to a key by passing items[index] to key.
 */
package ir.selnomex.app

class PlannerGoalWeekKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }

}
