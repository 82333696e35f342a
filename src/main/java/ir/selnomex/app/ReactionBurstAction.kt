/*
 * Handles a heart reaction on one message. It gives haptic feedback, bumps a per-message burst
 * counter, stores the reaction locally through Store, then reloads the room's messages into shared
 * state.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class ReactionBurstAction(
    private val haptic: HapticFeedback,
    private val msg: ChatMessage,
    private val context: Context,
    private val room: OnlineRoom,
    private val reactionBurstMap: MutableState<Map<String, Int>>,
    private val messages: MutableState<List<ChatMessage>>
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // An unseen id starts from 0, so the first tap maps it to 1 and the next to 2.
        reactionBurstMap.value =
            reactionBurstMap.value + (msg.id to ((reactionBurstMap.value[msg.id] ?: 0) + 1))
        Store.addReactionLocal(context, room.id, msg.id, "\u2764\ufe0f")
        // Reloading after the write makes the list show the new reaction.
        messages.value = Store.getMessages(context, room.id)
    }
}
