/*
 * Gives the starting horizontal offset of incoming panel content: half the width, signed by dir.
 * Width 300 with dir 1 gives 150; with dir -1 it gives -150.
 */
package ir.selnomex.app

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class FullEmojiPanelSlideIn(private val dir: Int) : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return dir * value / 2
    }
}
