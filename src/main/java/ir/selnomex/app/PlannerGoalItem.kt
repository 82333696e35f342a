/*
 * Immutable goal record; only horizon and title have no defaults.
 */
package ir.selnomex.app

import java.util.UUID

data class PlannerGoalItem(
    val id: String     = UUID.randomUUID().toString(),
    val horizon: String,
    val title: String,
    val targetDate: String = "",
    val done: Boolean = false
)
