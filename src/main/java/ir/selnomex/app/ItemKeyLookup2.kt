package ir.selnomex.app

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Maps a list index to the key of the item at that index.
class ItemKeyLookup2(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * index must lie in 0 until items.size, or lookup throws.
     */
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
