/*
 * A function that ignores its argument and always returns null, shared through INSTANCE.
 */
package ir.selnomex.app

class AppearanceStudioItemsDefault1 : Function1<Any?, Void?> {
    override fun invoke(obj: Any?): Void? = null

    companion object {
        @JvmField
        val INSTANCE = AppearanceStudioItemsDefault1()
    }
}
