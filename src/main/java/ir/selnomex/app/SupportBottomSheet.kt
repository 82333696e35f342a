package ir.selnomex.app

import android.content.Context
import android.widget.Toast

/**
 * Contact with support: finds the support account by its id and hands its direct chat to
 * onOpenRoom (the room is saved first, as for any room opened by id).
 */
object SupportBottomSheet {
    suspend fun show(context: Context, session: UserSession, supportId: String = "SupportDesk", onOpenRoom: (OnlineRoom) -> Unit) {
        OnlineBackend.searchGlobalId(context, supportId.removePrefix("@"), session)
            .onSuccess { room -> Store.saveOnlineRoom(context, room); onOpenRoom(room) }
            .onFailure { Toast.makeText(context, "اتصال به پشتیبانی برقرار نشد.", Toast.LENGTH_SHORT).show() }
    }
}
