/*
 * Renders the custom wheel-of-fortune card: a title, a text field bound to wheelInput, a spin
 * button, and the spin result once it is non-blank. The field's change listener writes straight
 * into wheelInput, so typing recomposes this card. The spin action reads that same state and
 * writes wheelResult, which the final Text displays in the palette's accent color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class WheelCardContent(
    private val palette: GlassPalette,
    private val wheelInput: MutableState<String>,
    private val wheelResult: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope
    ) {
        Text(
            text = "گردونه شانس دلخواه",
            color = palette.textPrimary,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(6.dp))
        val input = wheelInput.value
        // remember keeps one listener across recompositions, bound to the state objects seen on
        // the first composition.
        GlassTextField(input,
            remember { WheelInputChange(wheelInput) },
            "گزینه\u200cها را با ویرگول جدا کنید..."
        )
        Spacer(Modifier.height(8.dp))
        LiquidButton("چرخاندن گردونه 🎡",
            remember { WheelSpinAction(wheelInput, wheelResult) },
            Modifier.fillMaxWidth())
        if (wheelResult.value.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            val result = wheelResult.value
            Text(result, color = palette.accentStart, style = MaterialTheme.typography.titleMedium)
        }
    }
}
