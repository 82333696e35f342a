package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Callable that closes the reminders sheet by setting its shared visibility flag to false.
 */
internal class HideRemindersSheetAction(private val showRemindersSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showRemindersSheet.value = false
    }
}
