/*
 * Adds each horizontal drag delta to a row's shared offset and fires one long-press haptic per
 * gesture; hapticDone, cleared by the press, cancel and release handlers, blocks repeats.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.abs

/** جمع‌شدن جابجایی افقی ردیف با هپتیک یک‌بار در هر درگ */
internal class ChatListRowDragAccumulator(
    private val haptic: HapticFeedback,
    private val dragX: MutableFloatState,
    private val hapticDone: MutableState<Boolean>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // The delta is damped to 60% and the sum is clamped to ±96: an offset of 50 plus a delta
        // of 100 gives 110, stored as 96.
        dragX.floatValue = (dragX.floatValue + dragAmount * 0.6f).coerceIn(-96f, 96f)
        if (abs(dragX.floatValue) > 64f && !hapticDone.value) {
            hapticDone.value = true
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
}
