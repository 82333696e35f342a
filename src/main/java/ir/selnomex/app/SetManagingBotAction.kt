/*
 * Marks this bot as the one being managed by writing it into the shared state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SetManagingBotAction(private val bot: CustomBot, private val managingBot: MutableState<CustomBot?>) : () -> Unit {
    override fun invoke() {
        managingBot.value = bot
    }
}
