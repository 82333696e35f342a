package ir.selnomex.app

import androidx.compose.runtime.MutableState

// Closes the details sheet and opens the preview for the given world.
internal class AppearanceStudioPreviewAction(
    private val world: VisualWorld,
    private val detailsWorld: MutableState<VisualWorld?>,
    private val previewWorld: MutableState<VisualWorld?>
) : () -> Unit {
    /**
     * Details is cleared before preview is set, so afterwards only the preview is open.
     */
    override fun invoke() {
        detailsWorld.value = null
        previewWorld.value = world
    }
}
