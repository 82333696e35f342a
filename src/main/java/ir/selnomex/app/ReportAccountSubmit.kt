/*
 * Submit callback that shows a long toast naming the selected reason and the target handle, then
 * calls onDismiss. The reason is read when the callback is invoked, not when it is constructed.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal class ReportAccountSubmit(
    private val context: Context,
    private val targetHandle: String,
    private val onDismiss: () -> Unit,
    private val selectedReason: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            context,
            "گزارش «${selectedReason.value}» برای $targetHandle ثبت شد ✓",
            Toast.LENGTH_LONG,
        ).show()
        onDismiss()
    }
}
