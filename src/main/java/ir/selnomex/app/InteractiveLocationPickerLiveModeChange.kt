/*
 * Selection handler that turns live mode on only for index 1; index 0 or any other index turns it
 * off.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class InteractiveLocationPickerLiveModeChange(
    private val isLiveMode: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        isLiveMode.value = index == 1
    }
}
