/*
 * Save action for the PIN field. It rejects a non-blank PIN outside 4 to 6 characters; otherwise
 * it stores the PIN, confirms with a toast and clears the field.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

class PinSaveAction(
    private val context: Context,
    private val newPin: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        // A blank PIN skips the length check and is saved as it is. For example, "" removes the
        // lock while "123" is rejected.
        if (newPin.value.isNotBlank() && (newPin.value.length < 4 || newPin.value.length > 6)) {
            Toast.makeText(context, "پین باید ۴ تا ۶ رقم باشد.", Toast.LENGTH_SHORT).show()
            return
        }
        Store.setPin(context, newPin.value)
        Toast.makeText(
            context,
            if (newPin.value.isBlank()) "قفل پین حذف شد" else "قفل پین فعال شد ✓",
            Toast.LENGTH_SHORT
        ).show()
        // The field is cleared only after saving, so the toast above still reads the saved value.
        newPin.value = ""
    }
}
