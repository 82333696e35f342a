/*
 * Binds one world to setDetailsWorld as a no-argument callback acting on the shared, nullable
 * details-world state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetDetailsWorldAction(private val world: VisualWorld, private val detailsWorldState: MutableState<VisualWorld?>) : Function0<Unit> {
    override fun invoke() {
        setDetailsWorld(detailsWorldState, world)
    }
}
