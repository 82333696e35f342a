package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class TranslatorToolHeaderItem(private val onBack: () -> Unit) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // The header is redrawn when the changed flags show new input or the composer cannot skip;
        // otherwise the whole group is skipped.
        if ((p3 and 0x51 xor 0x10) != 0 || !p2.skipping) {
            // Trace events are sent only while tracing, and each start must be paired with the end
            // below.
            if (isTraceInProgress()) {
                traceEventStart(
                    -2034238796,
                    p3,
                    -1,
                    "ir.selnomex.app.TranslatorTool.<anonymous>.<anonymous> (EntertainmentHubScreen.kt:1662)"
                )
            }
            MiniAppHeader("مترجم آنلاین هوشمند 🌐", onBack)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p2.skipToGroupEnd()
        }
    }
}
