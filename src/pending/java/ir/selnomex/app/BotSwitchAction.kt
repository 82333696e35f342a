package ir.selnomex.app

/**
 * The switch value becomes isPrivate; all other bot fields stay unchanged.
 */
private fun BotSwitchAction(onUpdateBot: (CustomBot) -> Unit, bot: CustomBot): (Boolean) -> Unit = { onUpdateBot(bot.copy(isPrivate = it)) }
