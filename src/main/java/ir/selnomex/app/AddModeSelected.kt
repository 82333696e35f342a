/*
 * Sets the shared add mode to whichever mode the caller selects.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

class AddModeSelected(
    private val addMode: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(mode: Int) { addMode.intValue = mode }
}
