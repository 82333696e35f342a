package ir.selnomex.app

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight

/**
 * Shows the source-language label inside its pill; maxLines = 1 stops long names from wrapping.
 */
internal class TranslatorSrcLabelPill(private val palette: GlassPalette, private val srcLabel: String) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(p1: BoxScope, p2: Composer, p3: Int) {
        // The body runs unless nothing changed and skipping is allowed.
        if ((p3 and 0x51 xor 0x10) != 0 || !p2.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1713893812,
                    p3,
                    -1,
                    "ir.selnomex.app.TranslatorTool.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EntertainmentHubScreen.kt:1671)"
                )
            }
            Text(
                this.srcLabel,
                color = this.palette.textPrimary,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium
            )
            // This end closes the trace started above and must stay paired with it.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p2.skipToGroupEnd()
        }
    }
}
