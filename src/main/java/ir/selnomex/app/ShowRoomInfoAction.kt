/*
 * Shows the room info view by raising its visibility flag.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن اطلاعات اتاق */
internal class ShowRoomInfoAction(private val showRoomInfo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showRoomInfo.value = true
    }
}
