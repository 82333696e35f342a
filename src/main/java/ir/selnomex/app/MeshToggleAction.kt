/*
 * Turns the mesh on or off as a no-argument callback, using the same logic as the mesh card's
 * button.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** روشن یا خاموش کردن شبکه مش. */
internal class MeshToggleAction(
    private val mesh: MeshManager,
    private val active: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (active.value) {
            mesh.stopMesh()
            active.value = false
        } else {
            // A failed start leaves active false.
            active.value = mesh.startMesh()
        }
    }
}
