/*
 * Removes every goal whose id matches the given one, updating the shared state before saving that
 * same list.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

// حذف یک هدف از فهرست.
internal fun deleteGoal(
    context: Context,
    goals: MutableState<List<PlannerGoalItem>>,
    g: PlannerGoalItem
) {
    val list = goals.value.filter { it.id != g.id }
    goals.value = list
    AloPlannerStore.saveGoals(context, list)
}
