/*
 * Maps a list index to what contentType returns for the item at that index.
 */
package ir.selnomex.app

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ItemContentTypeLookup11(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An out-of-range index fails in items[index] first.
        return contentType.invoke(items[index])
    }
}
