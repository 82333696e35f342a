/*
 * Click action that picks a random raffle winner, stores it in raffleWinner and shows it in a long
 * toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class BotRaffleDraw(private val bot: CustomBot, private val context: Context, private val raffleWinner: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // قرعه‌کشی بین کاربران واقعی ربات یا کاربران نمونه
        val targetUsers = bot.usedByIds.ifEmpty { listOf("کاربر نمونه ۱", "کاربر نمونه ۲") }
        // random() cannot hit an empty list here, because ifEmpty swaps in the two-entry fallback.
        raffleWinner.value = targetUsers.random()
        Toast.makeText(context, "برنده قرعه‌کشی: @${raffleWinner.value} 🎉", Toast.LENGTH_LONG).show()
    }
}
