/*
 * On release, picks the swipe action from the final offset, then resets the shared drag state for
 * the next gesture.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/** تصمیم سنجاق/بایگانی پس از ول کردن انگشت */
internal class ChatListRowDragRelease(
    private val onSwipePin: () -> Unit,
    private val onSwipeArchive: () -> Unit,
    private val dragX: MutableFloatState,
    private val hapticDone: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        when {
            // Thresholds are strict, so an offset of exactly 64 or -64 runs neither callback.
            dragX.floatValue > 64f -> onSwipePin.invoke()
            dragX.floatValue < -64f -> onSwipeArchive.invoke()
        }
        dragX.floatValue = 0f
        hapticDone.value = false
    }
}
