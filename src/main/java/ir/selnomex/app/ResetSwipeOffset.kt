/*
 * Offset callback that ignores its argument and always resets the shared swipe offset to zero.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

private class ResetSwipeOffset(
    private val swipeOffset: MutableFloatState
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        swipeOffset.floatValue = 0f
    }
}
