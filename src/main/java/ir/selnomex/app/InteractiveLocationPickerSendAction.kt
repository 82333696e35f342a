/*
 * Send handler that reads the current picker state, reports it through onSendLocation, and only
 * then calls onDismiss. The picker is therefore dismissed after the callback returns.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState

internal class InteractiveLocationPickerSendAction(
    private val onSendLocation: (Double, Double, String, Boolean, String) -> Unit,
    private val onDismiss: () -> Unit,
    private val lat: MutableDoubleState,
    private val lon: MutableDoubleState,
    private val placeLabel: MutableState<String>,
    private val isLiveMode: MutableState<Boolean>,
    private val selectedDuration: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The label is trimmed, and a blank one becomes a fixed Persian default. The duration is
        // passed only in live mode and is otherwise an empty string.
        onSendLocation(
            lat.doubleValue,
            lon.doubleValue,
            placeLabel.value.trim().ifBlank { "موقعیت من" },
            isLiveMode.value,
            if (isLiveMode.value) selectedDuration.value else "",
        )
        onDismiss()
    }
}
