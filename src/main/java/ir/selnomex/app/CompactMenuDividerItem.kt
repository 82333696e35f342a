/*
 * Draws a thin horizontal rule between groups of compact menu rows, as a function object that a
 * lazy list item calls with its scope, which it ignores. The colour comes from the given
 * GlassPalette, while padding and thickness are fixed.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuDividerItem(private val palette: GlassPalette) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // A thickness of 0.5f.dp is half a density-independent pixel, and the 10 dp horizontal
        // inset keeps the line short of both menu edges.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp), thickness = 0.5f.dp, color = palette.divider)
    }
}
