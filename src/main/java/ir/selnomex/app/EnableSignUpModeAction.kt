/*
 * Click handler that puts the shared form state into sign-up mode.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class EnableSignUpModeAction(
    private val isSignUpMode: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isSignUpMode.value = true
    }
}
