/*
 * Builds the body of a lazy list for creating or editing a bot. It adds two items in order: the
 * form fields first, then the create button. The same MutableState holders for name, avatar path,
 * category, language, texts and commands go to both items, so the two items share that state.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Because the class implements the function type, an instance can be passed where a LazyListScope
 * lambda is expected, such as a LazyColumn's content.
 */
internal class BotCreatorLazyListContent(
    private val palette: GlassPalette,
    private val botNameState: MutableState<String>,
    private val avatarLocalPathState: MutableState<String>,
    private val finalHandle: String,
    private val categoryState: MutableState<String>,
    private val languageState: MutableState<String>,
    private val botDescState: MutableState<String>,
    private val welcomeMsgState: MutableState<String>,
    private val startMsgState: MutableState<String>,
    private val helpMsgState: MutableState<String>,
    private val commandsState: MutableState<List<BotCommand>>,
    private val existingBot: CustomBot?,
    private val creatingState: MutableState<Boolean>,
    private val session: UserSession,
    private val inviteToken: String,
    private val maxBotCommands: Int,
    private val scope: CoroutineScope,
    private val allowedIdsInputState: MutableState<String>,
    private val adminsInputState: MutableState<String>,
    private val isPublicState: MutableState<Boolean>,
    private val userAccessModeState: MutableState<String>,
    private val context: Context,
    private val onBotCreated: (OnlineRoom) -> Unit
) : ((LazyListScope) -> kotlin.Unit) {
    /**
     * Items appear in call order, so the form always comes before the button.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            BotCreatorItem(
                palette, botNameState, avatarLocalPathState, finalHandle, categoryState, languageState,
                botDescState, welcomeMsgState, startMsgState, helpMsgState, commandsState,
            )
        }
        lazyColumn.item {
            // A fresh button holder is built each time this item's lambda runs, and then its
            // invoke() is called.
            with(
                BotCreateButtonItem(
                    existingBot, creatingState, finalHandle, session, inviteToken, maxBotCommands, scope,
                    allowedIdsInputState, adminsInputState, botNameState, botDescState, avatarLocalPathState,
                    categoryState, languageState, welcomeMsgState, startMsgState, helpMsgState, isPublicState,
                    userAccessModeState, commandsState, context, onBotCreated,
                )
            ) { invoke() }
        }
    }
}
