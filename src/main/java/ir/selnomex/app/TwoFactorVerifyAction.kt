/*
 * Checks the trimmed two-factor input against expectedHash with Crypto.verifySecret. A match calls
 * onVerified; otherwise a Persian error is set and the input is cleared.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class TwoFactorVerifyAction(
    private val expectedHash: String,
    private val onVerified: () -> Unit,
    private val entered: MutableState<String>,
    private val err: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (Crypto.verifySecret(entered.value.trim(), expectedHash)) onVerified() else { err.value = "رمز دومرحله‌ای نادرست است."; entered.value = "" }
    }
}
