/*
 * Applies the pin switch by copying the current admin config and handing the copy to updAdm along
 * with context, room and state.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class RoomAdminToggle3(
    private val admCfg: MutableState<RoomAdminConfig>,
    private val context: Context,
    private val room: OnlineRoom
) : (Boolean) -> Unit {
    // One switch controls both the approval requirement and the permission.
    override fun invoke(needAdminApprovalForPin: Boolean) {
        // Other config fields carry over from admCfg.value, so turning the switch off also clears
        // canPinMessages.
        updAdm(context, room, admCfg, admCfg.value.copy(needAdminApprovalForPin = needAdminApprovalForPin, canPinMessages = needAdminApprovalForPin))
    }
}
