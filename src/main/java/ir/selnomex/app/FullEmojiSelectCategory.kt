/*
 * A click callback that selects one emoji category. Calling it writes the stored idx into the
 * shared MutableIntState, and any composable reading that state recomposes to show that category.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class FullEmojiSelectCategory(private val idx: Int, private val selectedEmojiCatState: MutableIntState) : () -> Unit {
    override fun invoke() {
        selectedEmojiCatState.intValue = idx
    }
}
