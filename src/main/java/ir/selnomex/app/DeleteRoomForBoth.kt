/*
 * Asks the backend to delete a chat for both sides, in the same way as the history clear. On
 * success it refreshes the room list from the local store and shows a short toast; on failure it
 * shows a long toast with the error message or a connectivity hint.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** حذف کامل گفتگو برای هر دو طرف از روی سرور */
internal suspend fun deleteRoomForBoth(
    context: Context,
    rid: String,
    session: UserSession,
    rooms: MutableState<List<OnlineRoom>>,
) {
    OnlineBackend.deleteRoomForBothOnline(context, rid, session)
        .onSuccess {
            rooms.value = Store.getOnlineRooms(context)
            Toast.makeText(
                context,
                "گفتگو برای هر دو طرف حذف شد ✓",
                Toast.LENGTH_SHORT,
            ).show()
        }
        .onFailure { error ->
            Toast.makeText(
                context,
                "حذف دوطرفه در سرور ناموفق بود: ${error.message ?: "اتصال اینترنت را بررسی کنید"}",
                Toast.LENGTH_LONG,
            ).show()
        }
}
