/*
 * Resets the shared drag offset and haptic flag when the gesture is cancelled, without running any
 * swipe action.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/** ریست درگ وقتی حرکت لغو می‌شود */
internal class ChatListRowDragCancel(
    private val dragX: MutableFloatState,
    private val hapticDone: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dragX.floatValue = 0f
        hapticDone.value = false
    }
}
