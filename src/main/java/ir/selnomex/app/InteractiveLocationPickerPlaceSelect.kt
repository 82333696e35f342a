/*
 * Click handler for one place: writes its name, latitude and longitude into the shared picker
 * state. Anything that reads that state, such as the send action, then sees the chosen place.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState

internal class InteractiveLocationPickerPlaceSelect(
    private val name: String,
    private val latValue: Double,
    private val lonValue: Double,
    private val placeLabel: MutableState<String>,
    private val lat: MutableDoubleState,
    private val lon: MutableDoubleState,
) : () -> Unit {
    override fun invoke() {
        placeLabel.value = name
        lat.doubleValue = latValue
        lon.doubleValue = lonValue
    }
}
