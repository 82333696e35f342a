/*
 * Switch callback handing onUpdateBot a copy of bot with debugModeEnabled changed.
 */
package ir.selnomex.app

internal class BotFlagUpdateTwo(private val onUpdateBot: (CustomBot) -> Unit, private val bot: CustomBot) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        onUpdateBot(bot.copy(debugModeEnabled = it))
    }
}
