/*
 * Wraps twoFaInput as a (String) -> Unit that forwards each text to setSecuritySecondText.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SecurityAndPrivacyTwoFaInput(
    private val twoFaInput: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) = setSecuritySecondText(twoFaInput, it)
}
