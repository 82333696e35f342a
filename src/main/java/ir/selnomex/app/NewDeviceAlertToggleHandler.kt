/*
 * Toggle callback that updates the in-memory alert flag and stores the same value through
 * AloChatExtrasStore.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

class NewDeviceAlertToggleHandler(
    private val context: Context,
    private val newDevAlert: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(b: Boolean) {
        newDevAlert.value = b
        // Persists b directly rather than rereading the state.
        AloChatExtrasStore.setNewDeviceAlertEnabled(context, b)
    }
}
