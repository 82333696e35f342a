/*
 * Draws a bot's user list, a manual blocking form and a subscription switch inside a card column.
 * Each user row shows the id, a tier chip and a block button. None of these controls change the
 * bot directly: each hands onUpdateBot a changed copy through a small action class. The typed id
 * is kept in blockIdInput, which the caller owns, because this object is built again on every
 * composition.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BotGlassCardContent(private val bot: CustomBot, private val palette: GlassPalette, private val onUpdateBot: (CustomBot) -> Unit, private val blockIdInput: MutableState<String>, private val context: Context) {
    @Composable
    fun Content(scope: ColumnScope) {
        Text("کاربران استفاده‌کننده (${bot.usedByIds.size} نفر)", color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(6.dp))

        if (bot.usedByIds.isEmpty()) {
            Text("هنوز کاربری از ربات استفاده نکرده است.", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
        } else {
            bot.usedByIds.forEach { userId ->
                val tier = bot.userTiers[userId] ?: "عادی"
                // Blocked status is read once per row from blockedUsers and feeds both the
                // button's label and its action.
                val isBlocked = bot.blockedUsers.contains(userId)
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the id all leftover width, so the chip and button sit at
                    // the row's end.
                    Text(
                        text = "@$userId",
                        color = palette.textPrimary,
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.weight(1f)
                    )
                    // The chip shows as selected only for the "ویژه" tier. A click passes the
                    // current tier and user id to BotTierCycleAction.
                    FilterChip(
                        selected = tier == "ویژه",
                        onClick = BotTierCycleAction(tier, onUpdateBot, bot, userId),
                        label = { BotTierLabel(tier) }
                    )
                    Spacer(Modifier.width(4.dp))
                    // The action gets the isBlocked value captured at composition, so it starts
                    // from the state the label shows.
                    TextButton(
                        onClick = BotBlockToggleAction(isBlocked, bot, userId, onUpdateBot),
                        content = { BotBlockButtonLabel(isBlocked) }
                    )
                }
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = palette.divider
        )

        // remember keeps one change handler, built around blockIdInput, across recompositions
        // instead of making a new one each time.
        GlassTextField(
            blockIdInput.value,
            remember { BotBlockIdInputChange(blockIdInput) },
            "آیدی کاربر برای مسدودسازی دستی..."
        )
        Spacer(Modifier.height(6.dp))
        // The submit action gets the same blockIdInput state as the text field above, plus
        // context. It is styled as destructive.
        LiquidButton(
            text = "مسدودسازی آیدی",
            onClick = BotBlockSubmitAction(onUpdateBot, bot, context, blockIdInput),
            modifier = Modifier.fillMaxWidth(),
            isDestructive = true,
        )

        Spacer(Modifier.height(8.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("سیستم عضویت و اشتراک ربات", color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
            // checked comes from the immutable bot, so the switch only moves on screen after the
            // caller supplies an updated bot from onUpdateBot.
            Switch(
                checked = bot.subscriptionEnabled,
                onCheckedChange = BotFlagUpdateOne(onUpdateBot, bot)
            )
        }
    }
}
