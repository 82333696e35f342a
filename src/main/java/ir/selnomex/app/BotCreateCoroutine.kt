/*
 * Saves a bot only after making sure its handle is free. A conflict stops the save with a toast;
 * otherwise the bot is created online, stored locally as a room and passed to onBotCreated.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun botCreateCoroutine(
    existingBot: CustomBot?,
    finalHandle: String,
    context: Context,
    session: UserSession,
    finalBot: CustomBot,
    onBotCreated: (OnlineRoom) -> Unit,
    creating: MutableState<Boolean>,
    avatarLocalPath: MutableState<String>,
) {
    // The handle only needs a global availability check for new bots or when it changed
    if (existingBot?.handle?.equals(finalHandle, ignoreCase = true) != true) {
        // The != true test also covers a new bot, where existingBot is null. Changing only letter
        // case, as from MyBot to mybot, skips the check.
        val conflict = OnlineBackend.isHandleTakenGlobally(context, session, finalHandle)
        if (conflict.first) {
            // Clearing creating before returning re-enables the button, so the user can pick
            // another handle.
            creating.value = false
            Toast.makeText(
                context,
                "آیدی @$finalHandle قبلاً توسط یک ${conflict.second ?: "بخش دیگر"} اشغال شده است.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
    }

    OnlineBackend.createBotOnline(context, session, finalBot)
    val botRoom = OnlineBackend.botToRoom(finalBot).copy(avatarLocalPath = avatarLocalPath.value)
    Store.saveOnlineRoom(context, botRoom)
    creating.value = false
    Toast.makeText(
        context,
        "ربات @${finalBot.handle} آماده استفاده است ✓",
        Toast.LENGTH_SHORT,
    ).show()
    onBotCreated(botRoom)
}
