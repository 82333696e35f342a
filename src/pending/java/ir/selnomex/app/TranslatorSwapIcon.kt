package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class TranslatorSwapIcon(private val palette: GlassPalette) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The icon is redrawn unless the changed flags show nothing new and the composer allows
        // skipping.
        if ((p2 and 0xb xor 2) != 0 || !p1.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    24346770,
                    p2,
                    -1,
                    "ir.selnomex.app.TranslatorTool.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EntertainmentHubScreen.kt:1685)"
                )
            }
            Icon(
                Icons.Default.SwapHoriz,
                "جابه\u200cجایی زبان",
                tint = this.palette.accentStart
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p1.skipToGroupEnd()
        }
    }
}
