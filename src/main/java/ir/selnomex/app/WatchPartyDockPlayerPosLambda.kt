/*
 * Writes each float position it receives, as whole milliseconds, into shared Compose long state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableLongState

internal class WatchPartyDockPlayerPosLambda(
    private val curPosMsDelegate: MutableLongState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Truncates toward zero, so 1234.9f becomes 1234.
        curPosMsDelegate.longValue = value.toLong()
    }
}
