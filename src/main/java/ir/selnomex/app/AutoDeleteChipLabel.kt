/*
 * Renders a chip's label by drawing the stored string as Material text.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AutoDeleteChipLabel(
    private val lbl: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(lbl)
    }
}
