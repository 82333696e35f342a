/*
 * Zeroes the shared drag offset and re-arms the haptic flag when a drag starts; the start position
 * is ignored.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** ریست درگ و هپتیک در شروع درگ */
internal class ChatListRowResetDragOnPress(
    private val dragX: MutableFloatState,
    private val hapticDone: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        dragX.floatValue = 0f
        hapticDone.value = false
    }
}
