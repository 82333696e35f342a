/*
 * Text-change handler writing each new value, unfiltered, into the shared first-name state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SetFirstNameAction(
    private val firstName: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(v: String) {
        firstName.value = v
    }
}
