/*
 * Implements a no-argument callback that inverts a shared Boolean state, saves the new value under
 * this room's id, then confirms the change with a short toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

/** Flips the anti-screenshot toggle, persists it and shows a toast. */
internal class AntiScreenshotToggleAction(
    private val context: Context,
    private val room: OnlineRoom,
    private val antiScreenshotOn: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        antiScreenshotOn.value = !antiScreenshotOn.value
        // The state is read after the flip, so the stored value and the toast both reflect the new
        // setting.
        FeatureStore.setRoomAntiScreenshot(context, room.id, antiScreenshotOn.value)
        Toast.makeText(context, if(antiScreenshotOn.value) "سپر ضد اسکرین\u200cشات فعال شد 🔒" else "غیرفعال شد", Toast.LENGTH_SHORT).show()
    }
}
