/*
 * Renders the partial-quote row of the compact menu as a function object that a lazy list item
 * calls with its scope, which is not read. It passes no tint, so CompactMenuItem's default
 * applies, and clicks run onPartialQuote.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FormatQuote
import androidx.compose.runtime.Composable

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuPartialQuoteItem(private val onPartialQuote: () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CompactMenuItem(label = "نقل‌قول جزئی", icon = Icons.Default.FormatQuote, onClick = onPartialQuote)
    }
}
