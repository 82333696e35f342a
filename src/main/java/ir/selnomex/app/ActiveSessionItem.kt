/*
 * Immutable row of one session's device details, with a flag for the current one.
 */
package ir.selnomex.app

data class ActiveSessionItem(
    val id: String,
    val deviceName: String,
    val platform: String,
    val location: String,
    val lastActive: String,
    val isCurrent: Boolean = false
)
