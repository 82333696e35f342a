package ir.selnomex.app

/**
 * Returns null for every item, so all items share one content type.
 */
private class NullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
