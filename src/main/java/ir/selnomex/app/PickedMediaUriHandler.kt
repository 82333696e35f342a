/*
 * Turns a picked media Uri into a call to handlePickedMediaUri, so the handler can be passed
 * wherever a (Uri) -> Unit callback is expected. The constructor captures the screen's context,
 * room, session, coroutine scope, bot and Compose state holders once. Each invoke forwards all of
 * them, in a fixed order, together with the new Uri.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/** فرستادن Uri انتخاب‌شده به handlePickedMediaUri */
internal class PickedMediaUriHandler(
    private val context: Context,
    private val pendingEditMedia: MutableState<Pair<Uri, Boolean>?>,
    private val session: UserSession,
    private val scope: CoroutineScope,
    private val viewOnceNextMedia: MutableState<Boolean>,
    private val featCfg: MutableState<FeaturesConfig>,
    private val uploadingMediaFlag: MutableState<Boolean>,
    private val inAppBannerMsg: MutableState<String?>,
    private val room: OnlineRoom,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val currentRoom: MutableState<OnlineRoom>,
    private val activeTopic: MutableState<String>,
    private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>,
    private val messages: MutableState<List<ChatMessage>>,
    private val listState: LazyListState,
    private val e2eeShieldOn: MutableState<Boolean>,
    private val activeBot: CustomBot?,
    private val awaitingBotCmd: MutableState<BotCommand?>,
) : (Uri) -> Unit {
    /**
     * Arguments are positional, so their order must match handlePickedMediaUri's parameter list.
     * The state holders are passed as references, so any writes the callee makes reach the
     * screen's shared state.
     */
    override fun invoke(uri: Uri) = handlePickedMediaUri(
        context, pendingEditMedia, session, scope, viewOnceNextMedia, featCfg, uploadingMediaFlag, inAppBannerMsg,
        room, replyingToList, currentRoom, activeTopic, slowModeCooldown,
        newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, uri,
    )
}
