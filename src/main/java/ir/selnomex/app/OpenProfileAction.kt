package ir.selnomex.app

import android.content.Context
import android.widget.Toast

/**
 * Action in `TelegramChatScreen` that shows a toast with the tapped profile id.
 * The lambda signature is `(String) -> Unit`.
 */
internal class OpenProfileAction(
    private val context: Context
) : (String) -> Unit {
    override fun invoke(mId: String) {
        // This only shows the id in a short toast; nothing is navigated to.
        Toast.makeText(context, "پروفایل $mId", Toast.LENGTH_SHORT).show()
    }
}
