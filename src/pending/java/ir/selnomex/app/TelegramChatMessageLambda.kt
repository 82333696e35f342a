/*
 * Bundles the values and Compose state holders that a two-argument function object captures from
 * the chat screen, plus static helpers that read or write a single holder. The class extends
 * Lambda with arity 2 and implements Function2, so callers can invoke it as a two-parameter
 * function. The helpers read and write through value or floatValue, so they take part in Compose
 * snapshot tracking like any other state access.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

// Message bubble lambda of the chat screen: the state it captures from the screen,
// and small helpers for reading and writing that state.
internal class TelegramChatMessageLambda(
    private val isSelected: Boolean,
    private val palette: GlassPalette,
    private val msg: ChatMessage,
    private val multiSelectIds: MutableState<Set<String>>,
    private val actionMenuMsg: MutableState<ChatMessage?>,
    private val context: Context,
    private val room: OnlineRoom,
    private val messages: MutableState<List<ChatMessage>>,
    private val highlightedMsgId: MutableState<String?>,
    private val bubbleShape: RoundedCornerShape,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val haptic: HapticFeedback,
    private val reactionBurstMap: MutableState<Map<String, Int>>,
    private val isSpoiler: Boolean,
    private val isSpoilerRevealed: Boolean,
    private val revealedSpoilers: MutableState<Set<String>>,
    private val currentRoom: MutableState<OnlineRoom>,
    private val displayedMessages: List<ChatMessage>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val onStartCall: (String, String, Boolean) -> Unit,
    private val fullScreenImageMsg: MutableState<ChatMessage?>,
    private val expandedVideoIds: MutableState<Set<String>>,
    private val session: UserSession,
    private val activeWatchParty: MutableState<WatchPartyState?>,
    private val watchPartyExpanded: MutableState<Boolean>,
    private val viewingPdfPath: MutableState<Pair<String, String>?>,
    private val savingMediaIds: MutableState<Set<String>>,
    private val savedMediaIds: MutableState<Set<String>>,
    private val playbackSpeed: MutableFloatState,
    private val mediaPlayerRef: MutableState<MediaPlayer?>,
    private val featCfg: MutableState<FeaturesConfig>,
    private val voiceTranscripts: MutableState<Map<String, String>>,
    private val inChatQuery: MutableState<String>,
    private val showInChatSearch: MutableState<Boolean>,
    private val translatedMsgs: MutableState<Map<String, String>>,
    private val activeChannelCommentPost: MutableState<ChatMessage?>
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    // Each helper receives its holder as a parameter instead of using the captured fields, so it
    // works on any holder passed in.
    companion object {
        /**
         * floatValue reads the primitive float directly, avoiding the boxing that a
         * MutableState<Float> read would need.
         */
        @JvmStatic
        internal fun playbackSpeedValue(state: MutableFloatState): Float = state.floatValue

        /**
         * When called during composition, this read is recorded, so the calling scope recomposes
         * after the flag changes.
         */
        @JvmStatic
        internal fun readFlag(state: MutableState<Boolean>): Boolean = state.value

        @JvmStatic
        internal fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
            // Observers of this holder are invalidated only when the new value differs under the
            // holder's equality policy.
            state.value = value
        }

        @JvmStatic
        internal fun writePlaybackSpeed(state: MutableFloatState, value: Float) {
            // Writing floatValue stores a primitive, so no Float object is allocated per speed
            // change.
            state.floatValue = value
        }

        /**
         * It takes the read-only State<Float>, so it also accepts a MutableFloatState or other
         * Float state, but the generic value read returns a boxed Float.
         */
        @JvmStatic
        internal fun floatFromState(state: State<Float>): Float = state.value

        /**
         * Same body as floatFromState: both return the holder's current value unchanged.
         */
        @JvmStatic
        internal fun floatFromStateOther(state: State<Float>): Float = state.value

        /**
         * Only code inside this class can call it, since it is private to the companion.
         */
        @JvmStatic
        private fun colorValue(state: State<Color>): Color = state.value
    }
}
