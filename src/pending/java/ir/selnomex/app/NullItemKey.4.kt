package ir.selnomex.app

/**
 * Ignores its item and always returns null, whatever it is given.
 */
private object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
