/*
 * Writes only the first five characters of each input into the shared state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class TimeStrLambda(private val timeStr: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(t: String) {
        timeStr.value = t.take(5)
    }
}
