/*
 * A single function object whose invoke does nothing, for a () -> Unit slot that needs no effect;
 * being private, only this file can see it.
 */
package ir.selnomex.app

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
private object FullEmojiAndStickerPanelNoOp : () -> Unit {
    override fun invoke() {
    }
}
