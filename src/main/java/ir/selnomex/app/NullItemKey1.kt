package ir.selnomex.app

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Default content type: every item maps to null.
object NullItemKey1 : Lambda<Void?>(1), Function1<Any?, Void?> {
    /**
     * The argument is ignored, so every item, even null, yields null.
     */
    override fun invoke(it: Any?): Void? {
        return null
    }
}
