package ir.selnomex.app

/**
 * Adapts a per-item content-type function to index form. An index outside items throws.
 */
class ItemContentTypeLookup(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
