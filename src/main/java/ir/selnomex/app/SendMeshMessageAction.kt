/*
 * Sends the current message text to the current target id through the mesh, then clears the text.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Send text. */
internal class SendMeshMessageAction(
    private val mesh: MeshManager,
    private val msgText: MutableState<String>,
    private val targetId: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Blank or whitespace-only text sends nothing and is kept as it is.
        if (msgText.value.isNotBlank()) {
            mesh.sendMeshMessage(targetId.value, msgText.value)
            msgText.value = ""
        }
    }
}
