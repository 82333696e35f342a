package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

// Keeps the raw input in the field and stores the trimmed passphrase for the current room.
internal class SaveRoomPassphrase(
    private val context: Context,
    private val roomPassInput: MutableState<String>,
    private val currentRoom: MutableState<OnlineRoom>,
) : Function1<String, Unit> {
    /**
     * The room id is read on every call, so after a room switch, later input is saved for the new
     * room.
     */
    override operator fun invoke(it: String) { roomPassInput.value = it; Store.saveRoomPassphrase(context, currentRoom.value.id, it.trim()) }
}
