/*
 * Immutable shopping-list entry with a random UUID id, initially not done.
 */
package ir.selnomex.app

import java.util.UUID

data class ShoppingItem(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val done: Boolean = false
)
