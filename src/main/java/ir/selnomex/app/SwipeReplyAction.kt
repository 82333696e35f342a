/*
 * Runs when a swipe ends. It adds the message as a reply target if the swipe is released past 42
 * from rest, then clears the offset and the haptic flag for the next swipe.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import kotlin.math.absoluteValue

class SwipeReplyAction(
    private val msg: ChatMessage,
    private val swipeOffset: MutableFloatState,
    private val context: Context,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val swipeHapticFired: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A swipe past the threshold adds the message as a reply target
        if (swipeOffset.value.absoluteValue > 42f) addReplyTarget(context, replyingToList, msg)
        // This reset runs whether or not a reply was added.
        swipeOffset.value = 0f
        swipeHapticFired.value = false
    }
}
