/*
 * Click handler that closes the confirmation dialog, then asks the backend in a coroutine to
 * delete the room for both sides. It shows a short toast and calls onBack only on success; on
 * failure it shows a long error toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteBothSidesClick(
    private val scope: CoroutineScope,
    private val showDeleteBothConfirm: MutableState<Boolean>,
    private val context: Context,
    private val room: OnlineRoom,
    private val session: UserSession,
    private val onBack: () -> Unit,
) : () -> Unit {

  override fun invoke() {
        // Cleared before launching, so the dialog closes at once, however long the network call
        // takes.
        showDeleteBothConfirm.value = false
        scope.launch {
            val result = OnlineBackend.deleteRoomForBothOnline(context, room.id, session)
            if (result.isSuccess) {
                Toast.makeText(context, "گفتگو برای هر دو طرف حذف شد ✓", Toast.LENGTH_SHORT).show()
                onBack()
            }
            // A failed Result carries the exception; a null message falls back to a fixed
            // connectivity hint.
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
