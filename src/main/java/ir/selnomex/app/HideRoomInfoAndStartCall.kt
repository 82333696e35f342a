/*
 * Callback that sets showRoomInfo to false and starts a live call through startLiveCallWithSignal.
 * It forwards the feature config, pending confirmation state, session, room and chat state it
 * captured. It passes false as the final flag; HideRoomInfoAndStartCallFlagged is the same except
 * that it passes true.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class HideRoomInfoAndStartCall(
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
     * The info flag is cleared before the call starts, so it stays false whatever
     * startLiveCallWithSignal then does. This class never reads or writes pendingCallConfirmVideo
     * itself and only hands it on.
     */
    override operator fun invoke() { showRoomInfo.value = false; startLiveCallWithSignal(featCfg, pendingCallConfirmVideo, session, context, onStartCall, currentRoom, room, scope, replyingToList, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, false) }
}
