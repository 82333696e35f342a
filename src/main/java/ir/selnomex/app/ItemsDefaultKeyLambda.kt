/*
 * Holds a key function that returns null for every item.
 */
package ir.selnomex.app

private val itemsDefaultKey: (Any?) -> Nothing? = { null }
