/*
 * Renders the open level of a bot's command menu as chips inside a lazy list, passed to the list
 * as its content function. The caller supplies the commands for that level in activeLevelCmds, and
 * the class does not read them from botMenuStack. That stack is shared: the back chip receives it,
 * and so does the command coroutine. The many other states are only passed through to the send and
 * command-handling calls. On each tap, the stopped-bot check runs first, then the send, then the
 * coroutine.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

// Menu items for the *currently open* level of the [botMenuStack]: a ‹ back chip when we're in a
// submenu, then one chip per command (a `SUBMENU` command's title ends with " ▾"). Tapping a
// command sends its "/title" to the room and then handles the command in a coroutine.
internal class TelegramChatMenuLevelScope(
    private val activeLevelCmds: List<ir.selnomex.app.BotCommand>, private val botMenuStack: MutableState<List<List<ir.selnomex.app.BotCommand>>>,
    private val palette: ir.selnomex.app.GlassPalette,
    private val activeBot: ir.selnomex.app.CustomBot,
    private val context: android.content.Context,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val room: ir.selnomex.app.OnlineRoom,
    private val session: ir.selnomex.app.UserSession,
    private val replyingToList: MutableState<List<ChatMessage>>, private val currentRoom: MutableState<ir.selnomex.app.OnlineRoom>,
    private val activeTopic: MutableState<String>,
    private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>, private val messages: MutableState<List<ChatMessage>>,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val e2eeShieldOn: MutableState<Boolean>,
    private val awaitingBotCmd: MutableState<ir.selnomex.app.BotCommand?>,
    private val featCfg: MutableState<FeaturesConfig>
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        with(listScope) {
            // The back chip appears exactly when the stack has at least one entry, so an empty
            // stack is the top level.
            if (botMenuStack.value.isNotEmpty()) {
                item { TelegramChatMenuBack(palette, botMenuStack) }
            }
            // The list is passed without a key, so items are identified by position. The SUBMENU
            // test is an exact, case-sensitive string match, so a type of "submenu" gets no arrow.
            items(activeLevelCmds) { cmd ->
                val label = if (cmd.type == "SUBMENU") "${cmd.title} ▾" else cmd.title
                // Clip and border share the same 12dp shape, with the accent at 15% alpha for the
                // fill and 45% for the border. Clickable sits before padding, so the padded area
                // is also tappable.
                Box(
                    Modifier.clip(RoundedCornerShape(12.dp))
                        .background(palette.accentStart.copy(alpha = 0.15f))
                        .border(0.7.dp, palette.accentStart.copy(alpha = 0.45f), RoundedCornerShape(12.dp))
                        .clickable {
                            // For a stopped bot, a short toast is shown and the handler returns,
                            // so neither the message is sent nor the coroutine launched.
                            if (activeBot.isStopped) { android.widget.Toast.makeText(context, "این ربات متوقف شده است.", android.widget.Toast.LENGTH_SHORT).show(); return@clickable }
                            // The "/title" text is posted to the room first, and the bot answers it there.
                            // A submenu is opened by the coroutine below.
                            sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, "/${cmd.title}")
                            // The launch is made only after the sendRichMessage call returns, and
                            // the click handler does not wait for the coroutine to finish.
                            scope.launch {
                                // It gets the same botMenuStack, awaitingBotCmd and messages state
                                // objects this menu and the send call use.
                                botCommandMenuLaunchBody(cmd, botMenuStack, room, activeBot, context, scope, currentRoom, messages, listState, awaitingBotCmd)
                            }
                        }
                        .padding(horizontal = 12.dp, vertical = 7.dp)
                ) { Text(label, color = palette.accentStart, style = MaterialTheme.typography.labelMedium) }
            }
        }
    }
}
