/*
 * Opens the location picker by raising its flag; repeated calls change nothing.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن انتخاب موقعیت مکانی */
internal class ShowLocationPickerAction(
    private val showLocationPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLocationPicker.value = true
    }
}
