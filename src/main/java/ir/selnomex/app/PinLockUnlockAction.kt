/*
 * Runs one PIN unlock attempt through Store.verifyPin and records the result in Compose state that
 * the lock screen shares: the counters, the entered text, the lockout seconds and the error text.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class PinLockUnlockAction(
    private val context: Context,
    private val onUnlocked: () -> Unit,
    private val entered: MutableState<String>,
    private val failedAttempts: MutableIntState,
    private val errorShakeTick: MutableIntState,
    private val lockSecondsLeft: MutableIntState,
    private val err: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (Store.verifyPin(context, entered.value)) {
            failedAttempts.intValue = 0; onUnlocked()
        } else {
            // errorShakeTick only ever increases, so every failure changes its value, even when
            // the same wrong PIN is entered twice.
            failedAttempts.intValue = failedAttempts.intValue + 1; errorShakeTick.intValue = errorShakeTick.intValue + 1; entered.value = ""
            // Five wrong PINs start a 30-second lockout and reset the counter
            if (failedAttempts.intValue >= 5) { lockSecondsLeft.intValue = 30; failedAttempts.intValue = 0; err.value = "۵ بار پین اشتباه وارد شد؛ قفل حفاظتی ۳۰ ثانیه‌ای فعال شد." }
            else err.value = "پین واردشده نادرست است (${5 - failedAttempts.intValue} تلاش باقی‌مانده)."
        }
    }
}
