package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuPinItem(private val onPin: () -> Unit) : LazyItemScope.(Composer, Int) -> Unit {
    override fun invoke( scope: LazyItemScope, composer: Composer, changed: Int) {
        // When the change flags report nothing new and the composer is skipping, the earlier
        // output is reused and nothing below runs.
        if (((changed and 0x51) == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The early return happens before traceEventStart, so only the path that starts a trace
        // event needs the matching end.
        if (isTraceInProgress()) {
            traceEventStart(-1431544237, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:356)")
        }
        CompactMenuItem(label = "سنجاق", icon = Icons.Default.PushPin, onClick = onPin, composer = composer, changed = 6)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
