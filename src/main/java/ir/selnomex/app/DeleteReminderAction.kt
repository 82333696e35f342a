/*
 * Callable that deletes the captured reminder through FeatureStore by its id, then closes the
 * reminders sheet by clearing its shared flag.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class DeleteReminderAction(
    private val context: Context,
    private val rem: MessageReminderItem,
    private val showRemindersSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        FeatureStore.deleteReminder(context, rem.id)
        showRemindersSheet.value = false
    }
}
