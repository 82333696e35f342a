/*
 * Text-change handler storing each new value unchanged into the shared password state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SetPasswordAction(
    private val password: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(v: String) {
        password.value = v
    }
}
