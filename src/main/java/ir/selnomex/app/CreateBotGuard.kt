/*
 * Lets a new bot be created only while the user is under their limit; otherwise it shows a long
 * toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class CreateBotGuard(private val session: UserSession, private val context: Context, private val onCreateNewBot: () -> Unit, private val bots: MutableState<List<CustomBot>>) : () -> Unit {
    override fun invoke() {
        // The limit is 5 when Directory treats the session as VIP and 3 otherwise.
        val limit = if (Directory.isVipSession(session)) 5 else 3
        // At or over the limit blocks creation: a non-VIP user with 3 bots gets the toast, and one
        // with 2 goes on to onCreateNewBot.
        if (bots.value.size >= limit) {
            Toast.makeText(context, "سقف ساخت ربات رایگان (3 ربات) تکمیل است. در الوپلاس تا ۵ ربات مجاز است.", Toast.LENGTH_LONG).show()
        } else {
            onCreateNewBot()
        }
    }
}
