/*
 * Moves a user to the next of three tier labels and saves a copied tier map. Any unknown value
 * restarts at the first label.
 */
package ir.selnomex.app

internal fun BotTierCycleAction(tier: String, onUpdateBot: (CustomBot) -> Unit, bot: CustomBot, uid: String): () -> Unit {
    fun newTier() = if (tier == "عادی") "ویژه" else if (tier == "ویژه") "مدیر" else "عادی"
    fun updateTier() { val ut = bot.userTiers.toMutableMap(); ut[uid] = newTier(); onUpdateBot(bot.copy(userTiers = ut)) }
    return { updateTier() }
}
