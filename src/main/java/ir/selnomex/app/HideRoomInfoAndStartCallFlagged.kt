/*
 * Callback that sets showRoomInfo to false and then starts a live call via startLiveCallWithSignal
 * with true as the last argument. HideRoomInfoAndStartCall is otherwise the same and passes false.
 * Every other argument is forwarded unchanged from the constructor, including featCfg and
 * pendingCallConfirmVideo, which the called function receives as shared state.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class HideRoomInfoAndStartCallFlagged(
    private val showRoomInfo: MutableState<Boolean>,
    private val featCfg: MutableState<FeaturesConfig>,
    private val pendingCallConfirmVideo: MutableState<Boolean?>,
    private val session: UserSession,
    private val context: Context,
    private val onStartCall: (String, String, Boolean) -> Unit,
    private val currentRoom: MutableState<OnlineRoom>,
    private val room: OnlineRoom,
    private val scope: CoroutineScope,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val activeTopic: MutableState<String>,
    private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>,
    private val messages: MutableState<List<ChatMessage>>,
    private val listState: LazyListState,
    private val e2eeShieldOn: MutableState<Boolean>,
    private val activeBot: CustomBot?,
    private val awaitingBotCmd: MutableState<BotCommand?>,
) : Function0<Unit> {
    /**
     * Hiding comes first, so the room info flag is already false when startLiveCallWithSignal
     * runs. The true literal is the only difference from the unflagged counterpart.
     */
    override operator fun invoke() { showRoomInfo.value = false; startLiveCallWithSignal(featCfg, pendingCallConfirmVideo, session, context, onStartCall, currentRoom, room, scope, replyingToList, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, true) }
}
