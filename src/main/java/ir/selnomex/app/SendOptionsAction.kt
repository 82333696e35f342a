/*
 * Raises the exact-timer dialog flag when scheduleTimerEnabled is on, else the send-options flag;
 * nothing is cleared here.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

fun openSendOptionsOrExactTimer(
    featCfg: MutableState<FeaturesConfig>,
    showExactTimerDialog: MutableState<Boolean>,
    showSendOptions: MutableState<Boolean>
) {
    if (featCfg.value.scheduleTimerEnabled) {
        showExactTimerDialog.value = true
    } else {
        showSendOptions.value = true
    }
}
