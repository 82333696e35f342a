/*
 * Raises the source-language picker flag, and this action never lowers it.
 */
package ir.selnomex.app

internal class TranslatorShowSrcPickerAction(private val showSrcPicker: androidx.compose.runtime.MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSrcPicker.value = true
    }
}
