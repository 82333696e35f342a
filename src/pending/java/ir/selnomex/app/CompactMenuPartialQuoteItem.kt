package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FormatQuote
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuPartialQuoteItem(private val onPartialQuote: () -> Unit) : LazyItemScope.(Composer, Int) -> Unit {
    override fun invoke( scope: LazyItemScope, composer: Composer, changed: Int) {
        // Reuses the previous output when nothing has changed and the composer can skip.
        if (((changed and 0x51) == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            // This key must equal the one CompactMenuItems registers the row under.
            traceEventStart(-1872330832, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:362)")
        }
        CompactMenuItem(label = "نقل‌قول جزئی", icon = Icons.Default.FormatQuote, onClick = onPartialQuote, composer = composer, changed = 6)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
