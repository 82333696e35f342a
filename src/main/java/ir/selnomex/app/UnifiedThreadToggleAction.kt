/*
 * Implements a no-argument callback that inverts a shared Compose Boolean each time it runs,
 * switching the unified thread view on or off.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Toggles the unified thread view. */
internal class UnifiedThreadToggleAction(
    private val unifiedThreadOn: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        unifiedThreadOn.value = !unifiedThreadOn.value
    }
}
