/*
 * Composable that shows the given label string as text with default styling.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PomodoroLabelText(
    private val lbl: String
) {
    @Composable
    operator fun invoke() {
        Text(lbl)
    }
}
