/*
 * A savings goal's target and saved amounts, with a random default id.
 */
package ir.selnomex.app

import java.util.UUID

data class SavingsGoalItem(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val targetToman: Long,
    val savedToman: Long = 0L
)
