/*
 * Click handler that hides the delete-chat dialog and launches a backend call to delete the room
 * for everyone. It reports the outcome with a toast and navigates back only when the call
 * succeeds.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteChatForAllClick(
    private val scope: CoroutineScope,
    private val showDeleteChatDialog: MutableState<Boolean>,
    private val context: Context,
    private val room: OnlineRoom,
    private val session: UserSession,
    private val onBack: () -> Unit,
) : () -> Unit {

  override fun invoke() {
        // Reset first, so the dialog disappears before the asynchronous request starts.
        showDeleteChatDialog.value = false
        scope.launch {
            val result = OnlineBackend.deleteRoomForBothOnline(context, room.id, session)
            if (result.isSuccess) {
                Toast.makeText(context, "گفتگو برای همه حذف شد ✓", Toast.LENGTH_SHORT).show()
                onBack()
            }
            // Runs only for a failed result; a missing exception message uses the fixed fallback
            // text.
            result.exceptionOrNull()?.let { e ->
                Toast.makeText(
                    context,
                    "حذف دوطرفه در سرور ناموفق بود: ${e.message ?: "اتصال اینترنت را بررسی کنید"}",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }
}
