/*
 * Draws the round action button at the end of a chat composer row and routes each gesture to the
 * routine for the composer's current mode. The class stores the screen's shared Compose state
 * holders: recording flags, the recorder and file refs, the message list, input text, reply and
 * edit targets, and the feature config. It passes those same holder objects to
 * voiceRecordAwaitGestures, VoiceSendAction and SendComposerAction, so every routine reads and
 * writes the state the rest of the screen observes. The caller picks the mode and calls the
 * instance like a composable from inside an animated content scope.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaRecorder
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor only keeps references; the caller owns every holder, and any composable that
 * reads a holder's value recomposes when one of the actions below changes it.
 */
internal class SendMicButtonContent(
    private val palette: GlassPalette,
    private val voiceAmpRatio: MutableFloatState,
    private val scope: CoroutineScope,
    private val voiceSeconds: MutableIntState,
    private val recorderRef: MutableState<MediaRecorder?>,
    private val voiceFileRef: MutableState<File?>,
    private val isRecordingVoice: MutableState<Boolean>,
    private val voiceRecordingLocked: MutableState<Boolean>,
    private val session: UserSession,
    private val context: Context,
    private val uploadingMediaFlag: MutableState<Boolean>,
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
    private val featCfg: MutableState<FeaturesConfig>,
    private val videoNoteMode: MutableState<Boolean>,
    private val haptic: HapticFeedback,
    private val micPermLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val thisRow: RowScope,
    private val showExactTimerDialog: MutableState<Boolean>,
    private val showSendOptions: MutableState<Boolean>,
    private val inputText: MutableState<String>,
    private val editingMsg: MutableState<ChatMessage?>,
    private val pendingUndoText: MutableState<String?>,
) {
    /**
     * Renders the trailing action button of the composer row.
     * Mode 0 shows the mic / video-note button, mode 2 the active voice recording,
     * any other mode the send (or confirm-edit) button.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, mode: Int) {
        // Only 0 and 2 are matched explicitly, so any other value, such as 1 or 3, renders the
        // send button; a new mode needs its own case here or it falls through to send.
        when (mode) {
            0 -> {
                // Keying pointerInput on videoNoteMode.value restarts the gesture coroutine
                // whenever the video-note toggle flips. That cancels a gesture still running under
                // the old mode instead of letting it finish with stale assumptions.
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .background(palette.accentStart)
                        .pointerInput(videoNoteMode.value) {
                            // The gesture loop gets the same recorder, file, timer, lock and
                            // upload holders that VoiceSendAction gets in mode 2, so both work on
                            // one shared recording state. It also gets the mic permission launcher
                            // and this row's scope.
                            voiceRecordAwaitGestures(
                                haptic,
                                context,
                                videoNoteMode,
                                room,
                                session,
                                scope,
                                replyingToList,
                                currentRoom,
                                activeTopic,
                                slowModeCooldown,
                                newlySentIds,
                                messages,
                                listState,
                                e2eeShieldOn,
                                activeBot,
                                awaitingBotCmd,
                                featCfg,
                                micPermLauncher,
                                thisRow,
                                recorderRef,
                                voiceFileRef,
                                isRecordingVoice,
                                voiceRecordingLocked,
                                voiceSeconds,
                                uploadingMediaFlag
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The glyph follows videoNoteMode at composition time, so it switches between
                    // camera and mic together with the restarted gesture block above.
                    Icon(
                        imageVector = if (videoNoteMode.value) Icons.Default.Videocam else Icons.Default.Mic,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
            }
            // While recording, the button stays at 42dp and a 54dp amplitude blob is layered
            // around it. That leaves (54 - 42) / 2 = 6dp of blob showing on each side.
            2 -> {
                // Box draws its children in order, so the blob placed first ends up behind the
                // button.
                Box(contentAlignment = Alignment.Center) {
                    // Reading voiceAmpRatio.floatValue here means each amplitude update recomposes
                    // this branch, which is what makes the blob pulse with the recording level.
                    VoiceAmplitudeBlob(voiceAmpRatio.floatValue, palette.accentStart, 54.dp)
                    // A tap hands the current recording to a VoiceSendAction. The action is built
                    // from the same recorder, file and flag holders that the gesture loop in mode
                    // 0 was given, so both refer to the same recording.
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .clip(CircleShape)
                            .background(palette.accentStart)
                            .clickable(
                                onClick = VoiceSendAction(
                                    scope,
                                    voiceSeconds,
                                    recorderRef,
                                    voiceFileRef,
                                    isRecordingVoice,
                                    voiceRecordingLocked,
                                    session,
                                    context,
                                    uploadingMediaFlag,
                                    room,
                                    replyingToList,
                                    currentRoom,
                                    activeTopic,
                                    slowModeCooldown,
                                    newlySentIds,
                                    messages,
                                    listState,
                                    e2eeShieldOn,
                                    activeBot,
                                    awaitingBotCmd,
                                    featCfg
                                )
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Inside the recording view, this icon is always Send and never the mic,
                        // so the button reads as finishing and sending the recording.
                        Icon(
                            imageVector = Icons.Default.Send,
                            contentDescription = null,
                            modifier = Modifier.size(19.dp),
                            tint = Color.White
                        )
                    }
                }
            }
            else -> {
                // remember has no keys, so the lambda from the first composition of this branch is
                // reused for as long as this call site stays composed. It closes over the holder
                // objects rather than their values. If a new instance with different holders were
                // composed at the same position, it would still get this cached lambda.
                val onLongClick: () -> Unit = remember {
                    { openSendOptionsOrExactTimer(featCfg, showExactTimerDialog, showSendOptions) }
                }
                // SendComposerAction is built fresh on each recomposition, unlike the long-press
                // action. The click always uses the holders passed in now.
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .background(palette.accentStart)
                        .combinedClickable(
                            onLongClick = onLongClick,
                            onClick = SendComposerAction(
                                inputText, editingMsg, pendingUndoText, featCfg, currentRoom, room, context, scope,
                                replyingToList, activeTopic, slowModeCooldown, newlySentIds, messages, session,
                                listState, e2eeShieldOn, activeBot, awaitingBotCmd
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The check glyph appears while editingMsg holds a message. The click handler
                    // is the same SendComposerAction either way, so the icon only signals to the
                    // user whether the tap will confirm an edit or send a new message.
                    Icon(
                        imageVector = if (editingMsg.value != null) Icons.Default.Check else Icons.Default.Send,
                        contentDescription = null,
                        modifier = Modifier.size(19.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
