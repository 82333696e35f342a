/*
 * Sends a fixed text note containing the current stroke count, then closes through the dismiss
 * callback.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

internal class WhiteboardSendAndDismiss(
    private val onSendDrawingNote: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val strokes: MutableState<List<Pair<List<Offset>, Color>>>
) : () -> Unit {
    override fun invoke() {
        // Only the number of committed strokes goes into the note; their points, their colors and
        // any in-progress points are not sent.
        onSendDrawingNote("\ud83c\udfa8 \u062a\u062e\u062a\u0647\u200c\u0633\u0641\u06cc\u062f \u0645\u0634\u062a\u0631\u06a9 (${strokes.value.size} \u062e\u0637 \u062a\u0631\u0633\u06cc\u0645\u200c\u0634\u062f\u0647) \u2014 \u0622\u0645\u0627\u062f\u0647 \u0647\u0645\u06a9\u0627\u0631\u06cc \u0632\u0646\u062f\u0647")
        onDismiss()
    }
}
