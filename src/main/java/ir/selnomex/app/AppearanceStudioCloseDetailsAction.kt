/*
 * No-argument callback that clears the shared details world state by nulling it.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class AppearanceStudioCloseDetailsAction(
    private val detailsWorld: MutableState<VisualWorld?>
) : () -> Unit {
    override fun invoke() {
        detailsWorld.value = null
    }
}
