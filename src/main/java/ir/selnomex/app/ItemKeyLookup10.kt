/*
 * Maps a list index to the key that key returns for the item there.
 */
package ir.selnomex.app

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ItemKeyLookup10(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An out-of-range index fails in items[index] first.
        return key.invoke(items[index])
    }
}
