/*
 * Requests an SMS verification code for the entered phone. A synchronous ban lookup can stop it
 * early; otherwise a coroutine sets the loading flag around the backend call and reports the
 * outcome through statusText and otpSent.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun RequestOtpAction(
    context: Context,
    scope: CoroutineScope,
    phone: MutableState<String>,
    statusText: MutableState<String>,
    loading: MutableState<Boolean>,
    otpSent: MutableState<Boolean>
) {
                // ── Phone‑ban check ───────────────────────────────────────────────
                val phoneBanReason = Store.isPhoneOrEmailBanned(context, phone.value, "")
                if (phoneBanReason != null) {
                    statusText.value = "⛔ $phoneBanReason"
                    // Returning here skips the launch, so no request is sent and loading is never
                    // touched.
                    return
                }
                scope.launch {
                    loading.value = true
                    statusText.value = ""
                    val or = OnlineBackend.requestPhoneOtp(phone.value)
                    or.onSuccess { otpSent.value = true; statusText.value = "کد تأیید به شماره شما ارسال شد." }
                        .onFailure { statusText.value = (it.message ?: "ارسال پیامک ناموفق بود") + " (از تب ورود سریع یا ایمیل استفاده کنید.)" }
                    // Both Result handlers run before this line, so the flag resets whether the
                    // request succeeded or failed.
                    loading.value = false
                }
            }
