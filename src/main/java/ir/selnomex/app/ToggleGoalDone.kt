/*
 * Sets the done flag on every goal whose id matches, leaving the other goals and their order
 * unchanged, then saves the list.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

// فعال/غیرفعال کردن یک هدف.
internal fun toggleGoalDone(
    context: Context,
    goals: MutableState<List<PlannerGoalItem>>,
    g: PlannerGoalItem,
    done: Boolean
) {
    val list = goals.value.map { if (it.id == g.id) it.copy(done = done) else it }
    goals.value = list
    AloPlannerStore.saveGoals(context, list)
}
