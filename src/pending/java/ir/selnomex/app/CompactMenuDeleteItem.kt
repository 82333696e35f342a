package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuDeleteItem(private val onDelete: () -> Unit) : LazyItemScope.(Composer, Int) -> Unit {
    override fun invoke( scope: LazyItemScope, composer: Composer, changed: Int) {
        if (((changed and 0x51) == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1578473102, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:360)")
        }
        // The tint is a fixed opaque colour, so it stays the same under any palette. This row
        // passes change flags 0x186 where the other rows pass 6.
        CompactMenuItem(label = "حذف", icon = Icons.Default.DeleteOutline, tint = Color(0xFFEF4444), onClick = onDelete, composer = composer, changed = 0x186)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
