/*
 * Flips one user's block state. The new list is fixed when the handler is built, not when it is
 * clicked.
 */
package ir.selnomex.app

internal fun BotBlockToggleAction(isBlk: Boolean, bot: CustomBot, uid: String, onUpdateBot: (CustomBot) -> Unit): () -> Unit {
    val newList = if (isBlk) bot.blockedUsers.minus(uid) else bot.blockedUsers + uid
    return { onUpdateBot(bot.copy(blockedUsers = newList)) }
}
