/*
 * Sends the trimmed 2FA code to the server. On success it updates the enabled flag, clears the
 * input and shows a status toast; on failure it shows the error.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

suspend fun saveTwoFa(
    context: Context,
    session: UserSession,
    twoFaInput: MutableState<String>,
    twoFaEnabled: MutableState<Boolean>
) {
    // Only this trimmed copy is sent; the state itself stays untrimmed.
    val new2fa = twoFaInput.value.trim()
    val result = OnlineBackend.saveTwoFactorToServer(context, session, new2fa)
    result.onSuccess {
        // An empty code turns 2FA off on the server
        twoFaEnabled.value = twoFaInput.value.isNotBlank()
        twoFaInput.value = ""
        Toast.makeText(
            context,
            if (twoFaEnabled.value) "رمز دومرحله‌ای در سرور فعال شد ✓" else "رمز دومرحله‌ای در سرور غیرفعال شد",
            Toast.LENGTH_SHORT
        ).show()
    }
    // Falls back to a fixed message when the exception carries none.
    result.onFailure { Toast.makeText(context, it.message ?: "خطا در ذخیره 2FA", Toast.LENGTH_LONG).show() }
}
