package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuDownloadAudioItem(private val palette: GlassPalette, private val onDownloadAudio: () -> Unit) : LazyItemScope.(Composer, Int) -> Unit {
    override fun invoke( scope: LazyItemScope, composer: Composer, changed: Int) {
        if (((changed and 0x51) == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            // The trace key matches the key this row is registered under in CompactMenuItems. The
            // label text appears only in traces.
            traceEventStart(-1503893030, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:358)")
        }
        // Uses the palette accent tint, unlike the untinted pin and quote rows.
        CompactMenuItem(label = "دانلود فایل صوتی", icon = Icons.Default.Download, tint = palette.accentStart, onClick = onDownloadAudio, composer = composer, changed = 6)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
