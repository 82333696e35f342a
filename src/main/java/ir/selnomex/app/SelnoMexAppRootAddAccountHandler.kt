/*
 * Starts the add-account flow only when Store allows another account on this device.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class SelnoMexAppRootAddAccountHandler(
    private val context: Context,
    private val addingAccount: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The limit is checked each time the handler runs, so the stored account count decides the
        // result.
        if (Store.canAddAnotherAccount(context)) {
            addingAccount.value = true
        } else {
            // When refused, addingAccount is left unchanged and only a short toast is shown.
            Toast.makeText(
                context,
                "\u062d\u062f\u0627\u06a9\u062b\u0631 \u06f2 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0631\u0648\u06cc \u0647\u0631 \u06af\u0648\u0634\u06cc \u0645\u062c\u0627\u0632 \u0627\u0633\u062a.",
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
