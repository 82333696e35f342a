/*
 * Callback that adds one to a shared integer tick, so anything reading refreshTick recomposes.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

internal class RefreshTickIncrement(
    private val refreshTick: MutableIntState
) : () -> Unit {

    override fun invoke() {
        refreshTick.intValue = refreshTick.intValue + 1
    }
}
