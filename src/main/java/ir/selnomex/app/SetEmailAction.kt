/*
 * Text-change handler that stores each edited value into the shared email state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SetEmailAction(
    private val email: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(v: String) {
        email.value = v
    }
}
