/*
 * Wires one message's horizontal swipe into four callbacks over shared state: drag start gets the
 * offset, each drag moves it, drag end may add a reply and then resets, and cancel only resets.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope

class SwipeDragGestures(
    private val swipeOffset: MutableFloatState,
    private val msg: ChatMessage,
    private val context: Context,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val swipeHapticFired: MutableState<Boolean>,
    private val haptic: HapticFeedback
) {
    /**
     * Callers need an instance in scope, such as with(gestures) { detectSwipe() } inside
     * pointerInput; the call suspends while it detects gestures.
     */
    suspend fun PointerInputScope.detectSwipe() {
        detectHorizontalDragGestures(
            onDragStart = SwipeDragStartAction(swipeOffset),
            onDragEnd = SwipeReplyAction(msg, swipeOffset, context, replyingToList, swipeHapticFired),
            onDragCancel = SwipeResetAction(swipeOffset, swipeHapticFired),
            onHorizontalDrag = SwipeDragAction(haptic, swipeOffset, swipeHapticFired)
        )
    }
}
