/*
 * Returns a callback that stores only the input's digits, truncated to six; "12-34 5678" becomes
 * "123456".
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun OtpCodeChangeHandler(
    otpCode: MutableState<String>
): (String) -> Unit = {
                        otpCode.value = it.filter { ch -> ch.isDigit() }.take(6)
                    }
