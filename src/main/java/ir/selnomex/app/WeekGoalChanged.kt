/*
 * Handles edits to week w's goal: the new text goes into wGoal so the UI shows it, then is saved
 * under nextMonthKey.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

class WeekGoalChanged(private val context: android.content.Context, private val nextMonthKey: String, private val w: Int, private val wGoal: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        wGoal.value = it
        AloPlannerStore.saveNextMonthWeekGoal(context, nextMonthKey, w, it)
    }
}
