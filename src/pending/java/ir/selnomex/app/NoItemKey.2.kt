package ir.selnomex.app

/**
 * Returns null for any item and never reads its argument.
 */
private object NoItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
