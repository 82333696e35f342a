/*
 * Binds one world to setPreviewWorld as a no-argument callback acting on the shared preview-world
 * state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetPreviewWorldAction(private val world: VisualWorld, private val previewWorldState: MutableState<VisualWorld>) : Function0<Unit> {
    override fun invoke() {
        setPreviewWorld(previewWorldState, world)
    }
}
