/*
 * Implements a no-argument callback that inverts a shared Compose Boolean, so each call switches
 * clean mode on or off.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Toggles clean mode. */
internal class CleanModeToggleAction(
    private val cleanModeOn: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        cleanModeOn.value = !cleanModeOn.value
    }
}
