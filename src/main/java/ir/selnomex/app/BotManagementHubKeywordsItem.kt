/*
 * Builds a card for editing a bot's keyword replies: two caller-owned text states hold the keyword
 * and reply being typed, a button adds the pair, and each stored pair is listed with a delete
 * button. Every edit makes a changed copy of the bot and passes it to onUpdateBot, and the bot
 * held here is never mutated. Rows are drawn from the bot given at construction, so they change
 * only when the caller builds this item again with the updated bot.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BotManagementHubKeywordsItem(
    private val palette: GlassPalette,
    private val bot: CustomBot,
    private val kwTrigger: MutableState<String>,
    private val kwReply: MutableState<String>,
    private val onUpdateBot: (CustomBot) -> Unit,
    private val context: Context,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        GlassCard(cornerRadius = 20.dp) {
            Text("پاسخ خودکار به کلمات مشخص", color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(8.dp))
            val s = kwTrigger.value
            GlassTextField(
                value = s,
                onValueChange = { kwTrigger.value = it },
                label = "کلمه کلیدی (مثلاً قیمت)",
            )
            Spacer(Modifier.height(6.dp))
            val s1 = kwReply.value
            GlassTextField(
                value = s1,
                onValueChange = { kwReply.value = it },
                label = "پاسخ خودکار ربات",
            )
            Spacer(Modifier.height(8.dp))
            // Read once per composition, so the rows below reflect this map and not any copy made
            // by a click.
            val map = bot.keywordReplies
            val bot1 = bot
            // A click does nothing, not even a message, unless both fields hold some
            // non-whitespace text.
            LiquidButton(
                text = "افزودن پاسخ خودکار",
                onClick = {
                    if (!kwTrigger.value.isBlank() && !kwReply.value.isBlank()) {
                        // Keys and replies are trimmed, so " price " and "price" share one key,
                        // and map plus replaces the reply of an existing key instead of adding a
                        // second entry.
                        val newMap = bot1.keywordReplies + (kwTrigger.value.trim() to kwReply.value.trim())
                        onUpdateBot(bot1.copy(keywordReplies = newMap))
                        // The inputs are cleared only after a successful add, ready for the next
                        // pair.
                        kwTrigger.value = ""
                        kwReply.value = ""
                        Toast.makeText(context, "پاسخ خودکار ثبت شد ✓", Toast.LENGTH_SHORT).show()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                leadingIcon = Icons.Default.Add,
            )
            // One row per keyword reply, with a button that removes it
            for ((key, value) in map) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val s2 = "«" + key + "» ← " + value
                    Text(text = s2, color = palette.textPrimary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
                    // Deleting subtracts only this key from the map, so every other pair is kept.
                    IconButton(
                        onClick = { onUpdateBot(bot1.copy(keywordReplies = bot1.keywordReplies - key)) },
                        modifier = Modifier.size(26.dp),
                        content = { Icon(Icons.Default.Delete, contentDescription = null) },
                    )
                }
            }
        }
    }
}
