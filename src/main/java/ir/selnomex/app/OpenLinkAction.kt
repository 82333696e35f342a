package ir.selnomex.app

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Action in `TelegramChatScreen` that opens a URL with an `ACTION_VIEW` intent,
 * ignoring failures. The lambda signature is `(String) -> Unit`.
 */
internal class OpenLinkAction(
    private val context: Context
) : (String) -> Unit {
    override fun invoke(u: String) {
        // If no activity can open the URL, the exception is dropped and nothing happens.
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u)))
        }
    }
}
