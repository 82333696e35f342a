package ir.selnomex.app

/**
 * The switch shows "private", so its value is stored inverted as isPublic; all other bot fields
 * stay unchanged.
 */
internal fun BotSwitchAction(onUpdateBot: (CustomBot) -> Unit, bot: CustomBot): (Boolean) -> Unit = { onUpdateBot(bot.copy(isPublic = !it)) }
