package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

/** Swipe-to-reply start: every drag begins from a zero offset. */
class SwipeDragStartAction(private val swipeOffset: MutableFloatState) : (Offset) -> Unit {
    override fun invoke(start: Offset) {
        swipeOffset.value = 0f
    }
}
