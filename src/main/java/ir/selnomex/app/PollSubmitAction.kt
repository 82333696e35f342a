/*
 * Builds and sends a poll from the poll creator's fields. It trims the question and up to three
 * options, stops if there is no question or there are fewer than two options, and passes
 * everything to sendRichMessage as a POLL message together with the chat screen's shared state.
 * After sending it closes the creator.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PollSubmitAction(
    private val o1State: MutableState<String>,
    private val o2State: MutableState<String>,
    private val o3State: MutableState<String>,
    private val qState: MutableState<String>,
    private val isAnonymousState: MutableState<Boolean>,
    private val isQuizState: MutableState<Boolean>,
    private val room: OnlineRoom,
    private val session: UserSession,
    private val context: Context,
    private val scope: CoroutineScope,
    private val replyingToListState: MutableState<List<ChatMessage>>,
    private val currentRoomState: MutableState<OnlineRoom>,
    private val activeTopicState: MutableState<String>,
    private val slowModeCooldownState: MutableIntState,
    private val newlySentIdsState: MutableState<Set<String>>,
    private val messagesState: MutableState<List<ChatMessage>>,
    private val listState: LazyListState,
    private val e2eeShieldOnState: MutableState<Boolean>,
    private val activeBot: CustomBot?,
    private val awaitingBotCmdState: MutableState<BotCommand?>,
    private val featCfgState: MutableState<FeaturesConfig>,
    private val showPollCreatorState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Blank options are dropped after trimming, so the fields "A", "  " and " B " give ["A",
        // "B"].
        val opts = listOf(      o1State.value,
            o2State.value,
            o3State.value
        ).map { it.trim() }.filter { it.isNotBlank() }
        // Returning here sends nothing and leaves the creator open so the user can finish the
        // form.
        if (qState.value.isBlank() || opts.size < 2) return
        // Anonymity is carried only as a prefix on the question text; no separate flag is passed.
        val anonPrefix = if (isAnonymousState.value) "\uD83D\uDD75\uFE0F " else ""
        sendRichMessage(
            room          = room, session = session, context = context, scope = scope,
            replyingToList = replyingToListState,
            currentRoom    = currentRoomState,
            activeTopic    = activeTopicState,
            slowModeCooldown = slowModeCooldownState,
            newlySentIds   = newlySentIdsState,
            messages       = messagesState,
            listState           = listState,
            e2eeShieldOn   = e2eeShieldOnState,
            activeBot           = activeBot,
            awaitingBotCmd = awaitingBotCmdState,
            featCfg        = featCfgState,
            text          = anonPrefix + qState.value.trim(),
            messageType   = "POLL",
            pollOptions   = opts,
            correctOptionIndex = if (isQuizState.value) 0 else -1,
            isQuiz        = isQuizState.value
        )
        showPollCreatorState.value = false
    }
}
