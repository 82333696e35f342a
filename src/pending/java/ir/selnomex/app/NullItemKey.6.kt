package ir.selnomex.app

/**
 * Returns null for every item, so lists fall back to their default position-based keys.
 */
object NullItemKey : (Any?) -> Nothing? {
    override operator fun invoke(listItem: Any?): Nothing? = null
}
