/*
 * Shows one fixed message as a short-duration toast on the given context each time it is invoked.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

internal class NotRegisteredToast(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            context,
            "این مخاطب هنوز عضو الو نیست؛ می‌توانید دعوتش کنید.",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
