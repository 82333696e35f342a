/*
 * Turns an item-based content-type function into an index-based one using the pair at each index.
 */
package ir.selnomex.app

class ProPlannerTabContentTypeMapping(
    private val contentType: (Any) -> Any?,
    private val items: List<Pair<Int, String>>
) {
    operator fun invoke(i: Int): Any? {
        val type = contentType
        val list = items
        
        return type(list[i])
    }
}
