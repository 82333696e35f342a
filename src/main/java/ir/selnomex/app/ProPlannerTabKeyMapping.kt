/*
 * Turns an item-based key function into an index-based one over the pairs.
 */
package ir.selnomex.app

class ProPlannerTabKeyMapping(
    private val key: (Any) -> Any,
    private val items: List<Pair<Int, String>>
) {
    operator fun invoke(i: Int): Any {
        val k = key
        val list = items
        
        return k(list[i])
    }
}
