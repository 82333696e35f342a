/*
 * Renders the pin row of the compact menu as a function object that a lazy list item calls,
 * ignoring the scope it receives. With no tint argument the row takes CompactMenuItem's default,
 * and each click runs onPin.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.runtime.Composable

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuPinItem(private val onPin: () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CompactMenuItem(label = "سنجاق", icon = Icons.Default.PushPin, onClick = onPin)
    }
}
