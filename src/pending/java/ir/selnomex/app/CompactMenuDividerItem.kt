package ir.selnomex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuDividerItem(private val palette: GlassPalette) : LazyItemScope.(Composer, Int) -> Unit {
    override fun invoke( scope: LazyItemScope, composer: Composer, changed: Int) {
        if (((changed and 0x51) == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1725401967, changed, -1, "ir.selnomex.app.CompactMessageContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AloV44TelegramUI.kt:361)")
        }
        // Half-dp line with a 10dp side inset and 2dp above and below. Its colour comes from the
        // palette, not from a fixed value.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp), thickness = 0.5f.dp, color = palette.divider, composer = composer, changed = 0x36)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
