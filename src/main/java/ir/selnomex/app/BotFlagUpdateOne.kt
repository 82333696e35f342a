/*
 * Switch callback handing onUpdateBot a copy of bot with subscriptionEnabled changed.
 */
package ir.selnomex.app

internal class BotFlagUpdateOne(private val onUpdateBot: (CustomBot) -> Unit, private val bot: CustomBot) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        onUpdateBot(bot.copy(subscriptionEnabled = it))
    }
}
