/*
 * Launches a coroutine that registers a watch party for a message's video through OnlineBackend.
 * On success it stores the returned state and expands the panel. On failure it shows a toast with
 * the error message, or a fallback text when the message is null.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Starts a live watch party for this message's video in the room.
internal class WatchPartyStarter(
    private val scope: CoroutineScope,
    private val msg: ChatMessage,
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom,
    private val activeWatchParty: MutableState<WatchPartyState?>,
    private val watchPartyExpanded: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        scope.launch {
            // A blank caption falls back to a fixed default title.
            val videoTitle = msg.text.ifBlank { "ویدئوی هم‌زمان" }
            // The call returns a Result. The party state and the expanded flag change only inside
            // onSuccess, so a failed start leaves any current party untouched.
            OnlineBackend.upsertWatchPartyOnline(
                context, session, room.id,
                msg.mediaUrl,
                videoTitle,
                true,
                0L
            ).onSuccess { state ->
                activeWatchParty.value = state
                watchPartyExpanded.value = true
                Toast.makeText(context, "پخش هم‌زمان زنده برای هر دو طرف شروع شد 🎬", Toast.LENGTH_SHORT).show()
            }.onFailure { e ->
                Toast.makeText(context, e.message ?: "خطا در شروع پخش هم‌زمان", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
