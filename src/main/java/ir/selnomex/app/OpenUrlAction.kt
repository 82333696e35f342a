package ir.selnomex.app

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Action in `TelegramChatScreen` that opens a URL with an `ACTION_VIEW` intent,
 * ignoring failures. The lambda signature is `(String) -> Unit`.
 */
internal class OpenUrlAction(
    private val context: Context
) : (String) -> Unit {
    override fun invoke(u: String) {
        // A malformed URL or no app to handle it does nothing; the exception is dropped.
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u)))
        }
    }
}
