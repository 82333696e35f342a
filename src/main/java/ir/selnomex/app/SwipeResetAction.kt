/*
 * On a cancelled drag, clears the offset and the haptic flag without adding a reply, so the next
 * swipe can vibrate again.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class SwipeResetAction(
    private val swipeOffset: MutableFloatState,
    private val swipeHapticFired: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        swipeOffset.value = 0f
        swipeHapticFired.value = false
    }
}
