/*
 * Deletes a bot through the backend, then reloads the bot list from the local Store and confirms
 * with a short toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class DeleteBotAction(private val context: Context, private val session: UserSession, private val target: CustomBot, private val bots: MutableState<List<CustomBot>>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If this call throws, the exception propagates, so the list is not reloaded and no toast
        // is shown.
        OnlineBackend.deleteBotOnline(context, session, target)
        // Reloading from Store replaces the whole list state, so observers such as BotCountLabel
        // recompose.
        bots.value = Store.getCustomBots(context)
        Toast.makeText(context, "ربات از سرور و دستگاه حذف شد", Toast.LENGTH_SHORT).show()
    }
}
