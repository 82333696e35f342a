/*
 * Each invocation writes the captured sec value into the shared autoDeleteSec state, as a reusable
 * callback.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

internal class AutoDeleteSecSetter(
    private val sec: Int,
    private val autoDeleteSec: MutableIntState
) : Function0<Unit> {
    override fun invoke() {
        autoDeleteSec.intValue = sec
    }
}
