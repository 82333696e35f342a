/*
 * Click handler passing onUpdateBot a bot copy with the chosen auto-delete seconds.
 */
package ir.selnomex.app

internal class AutoDeleteSecSelected(
    private val onUpdateBot: (CustomBot) -> Unit,
    private val bot: CustomBot,
    private val sec: Int,
) : () -> Unit {
    override fun invoke() {
        onUpdateBot(bot.copy(autoDeleteSec = sec))
    }
}
