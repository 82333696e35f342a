/*
 * Gives the end offset of outgoing panel content, mirroring FullEmojiPanelSlideIn. Width 300 with
 * dir 1 gives -150, so old content moves opposite to the new.
 */
package ir.selnomex.app

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class FullEmojiPanelSlideOut(private val dir: Int) : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return -dir * value / 2
    }
}
