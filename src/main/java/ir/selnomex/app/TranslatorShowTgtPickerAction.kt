/*
 * Raises the target-language picker flag, and this action never lowers it.
 */
package ir.selnomex.app

internal class TranslatorShowTgtPickerAction(private val showTgtPicker: androidx.compose.runtime.MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showTgtPicker.value = true
    }
}
