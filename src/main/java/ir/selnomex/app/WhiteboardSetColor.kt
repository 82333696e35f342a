/*
 * Writes the fixed color c into the shared active-color state when invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class WhiteboardSetColor(private val c: Color, private val activeColor: MutableState<Color>) :
    () -> Unit {
    override fun invoke() {
        activeColor.value = c
    }
}
