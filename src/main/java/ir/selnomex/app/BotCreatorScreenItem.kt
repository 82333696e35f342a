/*
 * Shows the add-command form as one lazy-list item inside a GlassCard with 22dp corners, passing
 * every state holder through unchanged so the form and the screen share the same states.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/** List item wrapping the add-command card in a glass card. */
internal class BotCreatorScreenItem(
    private val palette: GlassPalette,
    private val maxBotCommands: Int,
    private val cmdTitle: MutableState<String>,
    private val cmdType: MutableState<String>,
    private val cmdPrompt: MutableState<String>,
    private val cmdOutput: MutableState<String>,
    private val subDraftList: MutableState<List<BotCommand>>,
    private val subDraftTitle: MutableState<String>,
    private val subDraftOutput: MutableState<String>,
    private val commands: MutableState<List<BotCommand>>,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        GlassCard(cornerRadius = 22.dp) {
            // The form object is rebuilt on each composition and invoked at once, with the card
            // content's receiver serving as its ColumnScope; it keeps no remembered state of its
            // own, so rebuilding it loses nothing.
            BotCreatorScreenCommandCard(palette, maxBotCommands, cmdTitle, cmdType, cmdPrompt, cmdOutput, subDraftList, subDraftTitle, subDraftOutput, commands, context).invoke(
                this
            )
        }
    }
}
