/*
 * Wraps startLiveCallWithSignal as a no-argument callback. It forwards every dependency and state
 * holder it received at construction, along with a fixed video flag. The shared chat state, such
 * as the messages, reply list, slow-mode counter and bot state, is passed on as the same objects
 * the chat screen holds. The class is private, so only code in this file can create it.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/** Starts a live video call with signalling. */
private class StartLiveCallAction(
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
) : () -> Unit {
    override fun invoke() {
        // This is hard-coded to true, so this action always requests a video call.
        val video = true
        // The arguments are positional, so their order must match the parameter order of
        // startLiveCallWithSignal.
        startLiveCallWithSignal(
            featCfg, pendingCallConfirmVideo, session, context, onStartCall, currentRoom, room,
            scope, replyingToList, activeTopic, slowModeCooldown,
            newlySentIds, messages, listState, e2eeShieldOn, activeBot,
            awaitingBotCmd, video
        )
    }
}
