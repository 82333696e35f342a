/*
 * Click handler for an account row: for an inactive account it passes acc to onSwitchAccount, then
 * shows a short toast naming dispName; the active account is ignored.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

internal class SwitchAccountClick(private val isActive: Boolean, private val onSwitchAccount: (UserSession) -> Unit, private val acc: UserSession, private val context: Context, private val dispName: String) : () -> Unit {
    override fun invoke() {
        if (!this.isActive) {
            this.onSwitchAccount(this.acc)
            Toast.makeText(this.context, "حساب به " + this.dispName + " تغییر یافت ✓", Toast.LENGTH_SHORT).show()
        }
    }
}
