/*
 * Asks the backend to clear a chat's history for both sides. On success it reloads the room list
 * and shows a short toast; on failure it shows a long toast with the error message or, if there is
 * none, a connectivity hint.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** پاک‌کردن تاریخچهٔ گفتگو روی سرور برای هر دو طرف */
internal suspend fun clearChatHistoryForBoth(
    context: Context,
    rid: String,
    session: UserSession,
    rooms: MutableState<List<OnlineRoom>>,
) {
    OnlineBackend.clearChatHistoryForBothOnline(context, rid, session)
        .onSuccess {
            // The list is re-read from the local store rather than edited in place.
            rooms.value = Store.getOnlineRooms(context)
            Toast.makeText(
                context,
                "تاریخچه گفتگو به\u200cصورت دوطرفه پاک شد ✓",
                Toast.LENGTH_SHORT,
            ).show()
        }
        .onFailure { error ->
            Toast.makeText(
                context,
                "خطا در پاک\u200cسازی دوطرفه سرور: ${error.message ?: "اتصال اینترنت را بررسی کنید"}",
                Toast.LENGTH_LONG,
            ).show()
        }
}
