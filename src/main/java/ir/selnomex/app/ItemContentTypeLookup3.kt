package ir.selnomex.app

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Maps a list index to the content type of the item at that index.
class ItemContentTypeLookup3(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * An out-of-range index throws; a null item still reaches contentType unchanged.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
