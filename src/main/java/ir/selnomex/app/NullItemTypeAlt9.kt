/*
 * Singleton function that ignores its argument and returns null for every item.
 */
package ir.selnomex.app

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object NullItemTypeAlt9 : Lambda<Void?>(1), Function1<Any?, Void?> {
    override fun invoke(it: Any?): Void? {
        return null
    }
}
