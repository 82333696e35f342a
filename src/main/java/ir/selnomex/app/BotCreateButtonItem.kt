/*
 * Shows the bot editor's publish or save button as an item in a lazy list. The label has three
 * states: a progress text while creating is true, a save text when existingBot is set, and
 * otherwise the publish text. The button is disabled while creating is true, so a second tap
 * cannot start a second save before botCreateCoroutine clears the flag.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

internal class BotCreateButtonItem(
    private val existingBot: CustomBot?,
    private val creating: MutableState<Boolean>,
    private val finalHandle: String,
    private val session: UserSession,
    private val inviteToken: String,
    private val maxBotCommands: Int,
    private val scope: CoroutineScope,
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
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be invoked with that receiver,
     * such as inside an item block of a lazy list.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The action receives the MutableState holders rather than their values, so it reads the
        // form as it stands when tapped, not as it was at composition. A new action object is
        // built on each recomposition.
        LiquidButton(
            text = if (creating.value) "در حال انتشار ربات..." else if (existingBot != null) "ذخیره تغییرات ربات ✓" else "انتشار نهایی و ورود به ربات ✓",
            onClick = BotCreateAction(
                existingBot, finalHandle, session, inviteToken, maxBotCommands, scope, creating,
                allowedIdsInput, adminsInput, botName, botDesc, avatarLocalPath, category, language,
                welcomeMsg, startMsg, helpMsg, isPublic, userAccessMode, commands, context, onBotCreated,
            ),
            modifier = Modifier.fillMaxWidth(),
            icon = Icons.Filled.CheckCircle,
            enabled = !creating.value
        )
    }
}
