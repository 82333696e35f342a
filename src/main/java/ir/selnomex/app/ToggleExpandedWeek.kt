/*
 * Each call stores w in expandedWeek, or 0 when w is already stored, so repeated calls alternate.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

class ToggleExpandedWeek(private val w: Int, private val expandedWeek: androidx.compose.runtime.MutableIntState) : Function0<Unit> {
    override fun invoke() {
        expandedWeek.intValue = if (expandedWeek.intValue == w) 0 else w
    }

}
