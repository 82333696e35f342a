/*
 * Fills a lazy list scope with five items, each built by its own item class from state passed in
 * at construction. Fields are MutableState holders shared with the caller, so edits made in any
 * item are seen by the caller and by the other items.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Lays out the bot creator form: avatar, identity, messages, access and save sections.
internal class BotCreatorLazyContent(
    private val palette: GlassPalette,
    private val avatarPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val avatarLocalPath: MutableState<String>,
    private val finalHandle: String,
    private val botName: MutableState<String>,
    private val rawHandle: MutableState<String>,
    private val botDesc: MutableState<String>,
    private val categories: List<String>,
    private val category: MutableState<String>,
    private val languages: List<String>,
    private val language: MutableState<String>,
    private val welcomeMsg: MutableState<String>,
    private val startMsg: MutableState<String>,
    private val helpMsg: MutableState<String>,
    private val isPublic: MutableState<Boolean>,
    private val adminsInput: MutableState<String>,
    private val accessModes: List<String>,
    private val userAccessMode: MutableState<String>,
    private val allowedIdsInput: MutableState<String>,
    private val context: Context,
    private val cleanBaseHandle: String,
    private val step: MutableIntState
) : Function1<LazyListScope, Unit> {
    /**
     * The items have no keys, so their on-screen order is the order of these calls, and reordering
     * the calls moves the sections.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(content = { BotCreatorAvatarItem(palette, avatarPicker, avatarLocalPath)(this) })
        // Unlike the others, the glass card item takes the LazyItemScope as its last constructor
        // argument instead of being invoked with it.
        scope.item(content = { BotCreatorGlassCardItem(palette, botName, rawHandle, finalHandle, botDesc, categories, category, languages, language, this) })
        scope.item(content = { BotCreatorMessagesItem(palette, welcomeMsg, startMsg, helpMsg)(this) })
        scope.item(content = { BotCreatorPermissionsItem(palette, isPublic, adminsInput, accessModes, userAccessMode, allowedIdsInput)(this) })
        // Only this last item receives the context, cleanBaseHandle and the step counter, so no
        // other section can change step.
        scope.item(content = { BotCreatorNextStepItem(context, cleanBaseHandle, botName, step)(this) })
    }
}
