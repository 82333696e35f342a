package ir.selnomex.app

/**
 * Ignores its argument and always yields null for every item.
 */
val NoItemKey: (Any?) -> Nothing?
    get() = { null }
