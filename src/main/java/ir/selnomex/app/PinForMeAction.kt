/*
 * Pins a message for the current user only. It closes the pin confirmation, adds the pin to the
 * fast database and reloads the pin list. It then updates the stored room and the in-memory room
 * the same way and shows a toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal class PinForMeAction(
    private val context: Context,
    private val room: OnlineRoom,
    private val m: ChatMessage,
    private val confirmPinMsg: MutableState<ChatMessage?>,
    private val multiPins: MutableState<List<PinnedMessageEntry>>,
    private val currentRoom: MutableState<OnlineRoom>
) : () -> Unit {
    override fun invoke() {
        confirmPinMsg.value = null
        AloFastDb.addPin(context, room.id, m.id, m.text)
        multiPins.value = AloFastDb.getPins(context, room.id)
        Store.updateRoom(context, room.id, PinForMeRoomUpdate(m))
        // Applies the same change as PinForMeRoomUpdate to the in-memory room, so the screen
        // matches the store without a reload.
        currentRoom.value = currentRoom.value.copy(pinnedMessageText = m.text, pinnedForBoth = false)
        Toast.makeText(context, "پیام برای شما سنجاق شد ✓", Toast.LENGTH_SHORT).show()
    }
}
