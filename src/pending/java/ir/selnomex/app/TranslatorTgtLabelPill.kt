package ir.selnomex.app

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight

internal class TranslatorTgtLabelPill(private val palette: GlassPalette, private val tgtLabel: String) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(p1: BoxScope, p2: Composer, p3: Int) {
        // The target label is drawn in accentStart, unlike the source label in textPrimary, and is
        // kept to one line.
        if ((p3 and 0x51 xor 0x10) != 0 || !p2.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    73296043,
                    p3,
                    -1,
                    "ir.selnomex.app.TranslatorTool.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EntertainmentHubScreen.kt:1692)"
                )
            }
            Text(
                this.tgtLabel,
                color = this.palette.accentStart,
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
