/*
 * Applies the invite-link switch: only canInviteLink changes in the copied config, and updAdm
 * receives it.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class RoomAdminToggle4(
    private val admCfg: MutableState<RoomAdminConfig>,
    private val context: Context,
    private val room: OnlineRoom
) : (Boolean) -> Unit {
    override fun invoke(canInviteLink: Boolean) {
        updAdm(context, room, admCfg, admCfg.value.copy(canInviteLink = canInviteLink))
    }
}
