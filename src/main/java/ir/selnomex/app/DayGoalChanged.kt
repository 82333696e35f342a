/*
 * Handles edits to one day's goal: the new text goes into dGoal first, then is saved for week w,
 * day dIdx under nextMonthKey.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

class DayGoalChanged(private val context: android.content.Context, private val nextMonthKey: String, private val w: Int, private val dIdx: Int, private val dGoal: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        dGoal.value = it
        AloPlannerStore.saveNextMonthWeekDayGoal(context, nextMonthKey, w, dIdx, it)
    }
}
