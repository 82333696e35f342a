/*
 * Immutable planner time-slot record; only timeLabel and title must be supplied.
 */
package ir.selnomex.app

import java.util.UUID

/**
 * copy() keeps the generated id, so edited blocks retain their identity.
 */
data class PlannerBlock(
    val id:       String  = UUID.randomUUID().toString(),
    val timeLabel: String,
    val title:    String,
    val category: String  = "عمومی",
    val colorHex: String  = "#7C3AED",
    val bookmarked: Boolean = false,
    val done:     Boolean = false,
    val dayKey:   String  = ""
)
