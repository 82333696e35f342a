package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class VerifyOtpAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val loading: androidx.compose.runtime.MutableState<Boolean>,
    private val phone: androidx.compose.runtime.MutableState<String>,
    private val otpCode: androidx.compose.runtime.MutableState<String>,
    private val firstName: androidx.compose.runtime.MutableState<String>,
    private val lastName: androidx.compose.runtime.MutableState<String>,
    private val desiredPublicId: androidx.compose.runtime.MutableState<String>,
    private val onLoggedIn: (UserSession) -> Unit,
    private val statusText: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            loading.value = true
            val result = OnlineBackend.verifyPhoneOtp(
                context = context,
                phone = phone.value,
                code = otpCode.value,
                firstName = firstName.value,
                lastName = lastName.value,
                desiredPublicId = desiredPublicId.value
            )
            result.onSuccess { onLoggedIn(it) }
            result.exceptionOrNull()?.let { statusText.value = it.message ?: "کد تأیید نامعتبر است." }
            loading.value = false
        }
    }
}
