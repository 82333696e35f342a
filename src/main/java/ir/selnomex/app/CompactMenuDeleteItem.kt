/*
 * Renders the delete row of the compact message menu as a function object that a lazy list item
 * calls with its scope, which it never reads. Each click goes straight to onDelete.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Holds only the click callback, so a fresh instance per item carries no state of its own.
 */
@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuDeleteItem(private val onDelete: () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The tint is a fixed opaque colour, so it stays the same under any palette.
        CompactMenuItem(label = "حذف", icon = Icons.Default.DeleteOutline, tint = Color(0xFFEF4444), onClick = onDelete)
    }
}
