/*
 * Implements a no-argument callback that moves a room's auto-delete timer to the next step of a
 * fixed cycle and updates the local room state at once. It then hands the value to
 * updateRoomAutoDelete inside a launched coroutine and posts a chat message announcing the change.
 * The local copy is replaced before the launched call runs, so the UI shows the new value even
 * while that call is still pending.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Cycles the room auto-delete timer and announces the change to the chat. */
internal class AutoDeleteCycleAction(
    private val scope: CoroutineScope,
    private val currentRoom: MutableState<OnlineRoom>,
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val activeTopic: MutableState<String>,
    private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>,
    private val messages: MutableState<List<ChatMessage>>,
    private val listState: LazyListState,
    private val e2eeShieldOn: MutableState<Boolean>,
    private val activeBot: CustomBot?,
    private val awaitingBotCmd: MutableState<BotCommand?>,
    private val featCfg: MutableState<ir.selnomex.app.FeaturesConfig>,
) : () -> Unit {
    override fun invoke() {
        val curVal = currentRoom.value.autoDeleteSec
        // The cycle is 0 → 30 → 300 → 3600 → 0 seconds. Any value outside the cycle falls to else
        // and resets to 0 (off); for example, 45 becomes 0.
        val newVal = when (curVal) { 0 -> 30; 30 -> 300; 300 -> 3600; else -> 0 }
        currentRoom.value = currentRoom.value.copy(autoDeleteSec = newVal)
        scope.launch {
            // This call uses the room captured at construction, not currentRoom.value.
            updateRoomAutoDelete(context = context, session = session, room = room, nextSec = newVal)
        }
        // The label always states seconds, so a value of 3600 is shown as 3600 seconds.
        val label = if (newVal==0) "خاموش شد" else "روی $newVal ثانیه تنظیم شد"
        sendRichMessage(
            room = room, session = session, context = context, scope = scope,
            replyingToList = replyingToList, currentRoom = currentRoom,
            activeTopic = activeTopic, slowModeCooldown = slowModeCooldown,
            newlySentIds = newlySentIds, messages = messages, listState = listState,
            e2eeShieldOn = e2eeShieldOn, activeBot = activeBot, awaitingBotCmd = awaitingBotCmd,
            featCfg = featCfg,
            text = "⏳ تایمر حذف خودکار دوطرفه چت $label.",
            null, null, null, 0, true
        )
    }
}
