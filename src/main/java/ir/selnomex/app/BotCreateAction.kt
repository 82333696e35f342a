/*
 * Turns the bot editor's form state into one CustomBot and hands the saving to botCreateCoroutine.
 * The class is itself a no-argument function, so an instance can serve directly as a click
 * handler. When called, it reads every MutableState at that moment, sets creating to true, builds
 * the bot and then launches the coroutine, which is responsible for setting creating back to
 * false.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BotCreateAction(
    private val existingBot: CustomBot?,
    private val finalHandle: String,
    private val session: UserSession,
    private val inviteToken: String,
    private val maxBotCommands: Int,
    private val scope: CoroutineScope,
    private val creating: MutableState<Boolean>,
    private val allowedIdsInput: MutableState<String>,
    private val adminsInput: MutableState<String>,
    private val botName: MutableState<String>,
    private val botDesc: MutableState<String>,
    private val avatarLocalPath: MutableState<String>,
    private val category: MutableState<String>,
    private val language: MutableState<String>,
    private val welcomeMsg: MutableState<String>,
    private val startMsg: MutableState<String>,
    private val helpMsg: MutableState<String>,
    private val isPublic: MutableState<Boolean>,
    private val userAccessMode: MutableState<String>,
    private val commands: MutableState<List<BotCommand>>,
    private val context: Context,
    private val onBotCreated: (OnlineRoom) -> Unit
) : () -> Unit {
    override fun invoke() {
        creating.value = true
        // Both lists accept the ASCII comma and the Arabic comma as separators, trim each entry,
        // drop one leading @ and discard blanks, so "@ali، bob, ," yields [ali, bob].
        val ids = allowedIdsInput.value.split(",", "،").map { it.trim().removePrefix("@") }.filter { it.isNotBlank() }
        val admins = adminsInput.value.split(",", "،").map { it.trim().removePrefix("@") }.filter { it.isNotBlank() }
        // Editing starts from existingBot, so fields not named in copy keep their stored values,
        // while a new bot starts from a minimal CustomBot. Commands are cut to maxBotCommands, so
        // 12 commands with a limit of 10 keep only the first 10.
        val bot = (existingBot ?: CustomBot(
            name = botName.value.trim(),
            handle = finalHandle,
            ownerPublicId = session.publicId
        )).copy(
            name = botName.value.trim(),
            description = botDesc.value.trim(),
            handle = finalHandle,
            avatarLocalPath = avatarLocalPath.value,
            category = category.value,
            language = language.value,
            welcomeMessage = welcomeMsg.value.trim(),
            startMessage = startMsg.value.trim(),
            helpMessage = helpMsg.value.trim(),
            isPublic = isPublic.value,
            allowedIds = ids,
            admins = admins,
            userAccessMode = userAccessMode.value,
            inviteToken = inviteToken,
            commands = commands.value.take(maxBotCommands),
            ownerPublicId = session.publicId
        )
        // invoke returns at once, and creating stays true until the coroutine finishes.
        scope.launch {
            botCreateCoroutine(
                existingBot, finalHandle, context, session, bot, onBotCreated, creating, avatarLocalPath,
            )
        }
    }
}
