/*
 * Applies the ban-approval switch: it replaces needAdminApprovalForBan in a copy of the current
 * config and passes that copy to updAdm.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class RoomAdminToggle1(
    private val admCfg: MutableState<RoomAdminConfig>,
    private val context: Context,
    private val room: OnlineRoom
) : (Boolean) -> Unit {
    override fun invoke(needAdminApprovalForBan: Boolean) {
        updAdm(context, room, admCfg, admCfg.value.copy(needAdminApprovalForBan = needAdminApprovalForBan))
    }
}
