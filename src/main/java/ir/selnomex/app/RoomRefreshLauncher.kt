package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Refreshes the room: reloads messages (failures are ignored), plays a sound for new incoming
 * messages, then updates the pinned message and room metadata.
 */
internal class RoomRefreshLauncher(
    private val scope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom,
    private val messagesState: MutableState<List<ChatMessage>>,
    private val stealthModeState: MutableState<Boolean>,
    private val currentRoomState: MutableState<OnlineRoom>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            runCatching {
                // Snapshot the ids before fetching, so only messages absent from the last load
                // count as newly received.
                val previous = messagesState.value.map { it.id }.toSet()
                val loaded = OnlineBackend.fetchOnlineMessages(context, room.id, session.publicId, session)
                // Own messages never trigger the sound or a read mark.
                if (loaded.any { !it.isMine && it.id !in previous }) {
                    AloSoundEngine.playMessageReceive(context)
                    // In stealth mode the sound still plays, but messages are not marked read.
                    if (!stealthModeState.value) {
                        OnlineBackend.markRoomMessagesReadOnline(context, session, room.id)
                    }
                }
                // Reached only if fetching succeeds; on failure the old list stays.
                messagesState.value = loaded
            }
            // Runs even when the message reload above failed.
            val meta = OnlineBackend.fetchRoomMetadataOnline(context, session, room.id)
            if (meta != null) {
                val (pinnedText, pinnedForBoth, expiry) = meta
                // Pinned text and flag change only when the backend reports pinnedForBoth; a false
                // flag never clears an existing shared pin.
                currentRoomState.value = currentRoomState.value.copy(
                    autoDeleteSec = expiry.toInt(),
                    pinnedMessageText = if (pinnedForBoth) pinnedText else currentRoomState.value.pinnedMessageText,
                    pinnedForBoth = pinnedForBoth || currentRoomState.value.pinnedForBoth,
                )
            }
        }
    }
}
