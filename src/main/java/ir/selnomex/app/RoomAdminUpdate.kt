package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

/** Shows the new admin settings of the room at once and keeps them for it (AloChatExtrasStore). */
internal fun updAdm(context: Context, room: OnlineRoom, admCfg: MutableState<RoomAdminConfig>, cfg: RoomAdminConfig) {
    admCfg.value = cfg
    AloChatExtrasStore.saveRoomAdminConfig(context, room.id, cfg)
}
