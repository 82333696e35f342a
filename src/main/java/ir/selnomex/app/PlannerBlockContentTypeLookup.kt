package ir.selnomex.app

/**
 * Turns a per-item content-type function into a lookup by index.
 */
class PlannerBlockContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        // Throws if p1 is outside items.
        return contentType(items[p1])
    }

}
