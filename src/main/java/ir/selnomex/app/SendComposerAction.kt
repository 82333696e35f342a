package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the composer's send handler. Edit mode wins over sending, and the input is trimmed
 * before either path uses it.
 */
internal fun SendComposerAction(
    inputText: MutableState<String>, editingMsg: MutableState<ChatMessage?>,
    pendingUndoText: MutableState<String?>, featCfg: MutableState<FeaturesConfig>,
    currentRoom: MutableState<OnlineRoom>, room: OnlineRoom, context: Context, scope: CoroutineScope,
    replyingToList: MutableState<List<ChatMessage>>,
    activeTopic: MutableState<String>, slowModeCooldown: MutableIntState,
    newlySentIds: MutableState<Set<String>>, messages: MutableState<List<ChatMessage>>,
    session: UserSession, listState: LazyListState, e2eeShieldOn: MutableState<Boolean>,
    activeBot: CustomBot?, awaitingBotCmd: MutableState<BotCommand?>
): () -> Unit = {
    val txt = inputText.value.trim()
    val editing = editingMsg.value
    if (editing != null) {
        // Edit state and input are cleared before launching. The coroutine uses the captured
        // `editing`, so later state changes don't affect which message is edited.
        editingMsg.value = null
        inputText.value = ""
        scope.launch {
            OnlineBackend.editOnlineMessage(context, room.id, editing.id, txt, session)
                .onFailure { Toast.makeText(context, it.message ?: "ویرایش پیام ناموفق بود", Toast.LENGTH_SHORT).show() }
            // Reloads from Store so the list shows the edited version.
            messages.value = Store.getMessages(context, room.id)
        }
    } else {
        val undoEnabled = featCfg.value.undoSendEnabled
        // Saved messages are sent right away, without the undo delay
        if (undoEnabled && currentRoom.value.id != "SAVED_MESSAGES_LOCAL") {
            inputText.value = ""
            // The text is held for the undo window instead of being sent. This lambda never sends
            // it.
            pendingUndoText.value = txt
        } else {
            inputText.value = ""
            // Sends the trimmed text at once, with no undo window.
            sendRichMessage(room, session, context, scope, replyingToList,
                currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, txt)
        }
    }
}
