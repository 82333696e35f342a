/*
 * Draws one chat message by wrapping its bubble in an entrance animation. It first works out
 * whether the message counts as just sent, and that flag picks the animation. Every shared UI
 * state arrives as a MutableState holder owned by the caller, so the bubble can read and change
 * selection, replies, playback, search and similar state directly. Nothing here keeps its own
 * state.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ChatMessageItem(
    msg: ChatMessage,
    index: Int,
    pagedMessages: List<ChatMessage>,
    newlySentIds: MutableState<Set<String>>,
    isSelected: Boolean,
    palette: GlassPalette,
    multiSelectIds: MutableState<Set<String>>,
    actionMenuMsg: MutableState<ChatMessage?>,
    context: Context,
    room: OnlineRoom,
    messages: MutableState<List<ChatMessage>>,
    highlightedMsgId: MutableState<String?>,
    bubbleShape: RoundedCornerShape,
    replyingToList: MutableState<List<ChatMessage>>,
    haptic: HapticFeedback,
    reactionBurstMap: MutableState<Map<String, Int>>,
    isSpoiler: Boolean,
    isSpoilerRevealed: Boolean,
    revealedSpoilers: MutableState<Set<String>>,
    currentRoom: MutableState<OnlineRoom>,
    displayedMessages: List<ChatMessage>,
    scope: CoroutineScope,
    listState: LazyListState,
    onStartCall: (String, String, Boolean) -> Unit,
    fullScreenImageMsg: MutableState<ChatMessage?>,
    expandedVideoIds: MutableState<Set<String>>,
    session: UserSession,
    activeWatchParty: MutableState<WatchPartyState?>,
    watchPartyExpanded: MutableState<Boolean>,
    viewingPdfPath: MutableState<Pair<String, String>?>,
    savingMediaIds: MutableState<Set<String>>,
    savedMediaIds: MutableState<Set<String>>,
    playbackSpeed: MutableFloatState,
    mediaPlayerRef: MutableState<MediaPlayer?>,
    featCfg: MutableState<FeaturesConfig>,
    voiceTranscripts: MutableState<Map<String, String>>,
    inChatQuery: MutableState<String>,
    showInChatSearch: MutableState<Boolean>,
    translatedMsgs: MutableState<Map<String, String>>,
    activeChannelCommentPost: MutableState<ChatMessage?>
) {
    val isMine = msg.isMine
                // A message counts as just sent if its id is in newlySentIds or it sits among the
                // last four of pagedMessages. For example, with 20 paged messages, indexes 16 to
                // 19 qualify. With fewer than four messages the bound is negative, so every
                // message qualifies.
                val isJustSent = newlySentIds.value.contains(msg.id) || index >= pagedMessages.size - 4
                AnimatedMessageEntrance(isMine, isJustSent) {
                // MessageBubbleContent returns a function, and the trailing () calls it inside the
                // animation block. The arguments are positional, so their order must match its
                // parameter list exactly.
                MessageBubbleContent(isSelected, palette, msg, multiSelectIds, actionMenuMsg, context, room, messages, highlightedMsgId, bubbleShape, replyingToList, haptic, reactionBurstMap, isSpoiler, isSpoilerRevealed, revealedSpoilers, currentRoom, displayedMessages, scope, listState, onStartCall, fullScreenImageMsg, expandedVideoIds, session, activeWatchParty, watchPartyExpanded, viewingPdfPath, savingMediaIds, savedMediaIds, playbackSpeed, mediaPlayerRef, featCfg, voiceTranscripts, inChatQuery, showInChatSearch, translatedMsgs, activeChannelCommentPost
                )()
            }
}
