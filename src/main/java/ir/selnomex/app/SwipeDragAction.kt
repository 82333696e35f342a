/*
 * Moves the shared swipe offset on each horizontal drag step and gives one long-press haptic once
 * the offset passes the reply threshold.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange

import kotlin.math.absoluteValue

class SwipeDragAction(
    private val haptic: HapticFeedback,
    private val swipeOffset: MutableFloatState,
    private val swipeHapticFired: MutableState<Boolean>
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Damped drag, clamped to the swipe range; haptic fires once per swipe past the threshold
        swipeOffset.value = (swipeOffset.value + dragAmount * 0.55f).coerceIn(-68f, 68f)
        // Example: offset 30 plus a drag of 40 gives 30 + 22 = 52, which is past 42, so the haptic
        // fires; the clamp keeps the offset within 68 either way.
        if (swipeOffset.value.absoluteValue > 42f && !swipeHapticFired.value) {
            swipeHapticFired.value = true
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
}
