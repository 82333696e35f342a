/*
 * Click handler that switches the shared form state out of sign-up mode.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class DisableSignUpModeAction(
    private val isSignUpMode: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isSignUpMode.value = false
    }
}
