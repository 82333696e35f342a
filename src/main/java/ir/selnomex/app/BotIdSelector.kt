/*
 * Returns a bot's id as a key, the form CustomBotKeyAt expects.
 */
package ir.selnomex.app

private object BotIdSelector : Function1<CustomBot, Any> {
    override fun invoke(bot: CustomBot): Any {
        return bot.id
    }
}
