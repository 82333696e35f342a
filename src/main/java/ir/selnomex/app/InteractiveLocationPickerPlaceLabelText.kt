/*
 * Content slot that draws the given place name as Text with default styling.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class InteractiveLocationPickerPlaceLabelText(
    private val name: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(name)
    }
}
