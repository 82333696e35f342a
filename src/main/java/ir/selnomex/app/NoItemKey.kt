package ir.selnomex.app

/**
 * Ignores its argument and returns null for every item.
 */
private val noItemKey: (Any?) -> Any? = { null }
