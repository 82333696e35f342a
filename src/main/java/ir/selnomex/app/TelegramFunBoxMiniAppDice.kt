/*
 * Renders a card of six emoji game tiles and a coin-flip button. Every control writes a Persian
 * result message into one caller-owned MutableState, and the card shows that state. A tile click
 * draws a number from 1 to 6 and maps it to a message for that game. The slot tile draws three
 * symbols instead. Reading diceResult.value in the card makes it recompose after every write.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.TelegramFunBoxMiniAppDice(
    palette: GlassPalette,
    diceResult: MutableState<String>
) {
    GlassCard(cornerRadius = 20.dp) {
        // تاس و بازی‌های شانسی (Dice Game)
        Text("تاس و بازی‌های شانسی الو", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Only the emoji is shown, and the click handler branches on it, so the when keys
            // below must match these emoji exactly. The slot emoji falls through to else.
            listOf("🎲" to "تاس", "🎯" to "دارت", "🏀" to "بسکتبال", "⚽" to "فوتبال", "🎳" to "بولینگ", "🎰" to "اسلات").forEach { (emoji, title) ->
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(palette.divider)
                        .clickable {
                            // One draw serves every branch. The slot branch ignores it.
                            val randomValue = (1..6).random()
                            // Dart gets its special message only on 6. Basketball scores on 4 to 6
                            // (half the draws) and football on 3 to 6 (two thirds). Bowling adds
                            // 4, so pins range from 5 to 10; a draw of 3 gives 7.
                            val msg = when (emoji) {
                                "🎲" -> "🎲 نتیجه تاس: عدد $randomValue"
                                "🎯" -> if (randomValue == 6) "🎯 دقیقاً به مرکز هدف خورد! (۶ از ۶)" else "🎯 امتیاز پرتاب دارت: $randomValue از ۶"
                                "🏀" -> if (randomValue >= 4) "🏀 توپ وارد سبد شد! گل عالی" else "🏀 به حلقه خورد؛ دوباره امتحان کن"
                                "⚽" -> if (randomValue >= 3) "⚽ گللل! ضربه فوق‌العاده" else "⚽ دروازه‌بان توپ را گرفت"
                                "🎳" -> "🎳 تعداد پین افتاده: ${randomValue + 4} از ۱۰"
                                else -> {
                                    // Each reel picks independently from five symbols, so all
                                    // three match with chance 5/125 = 1/25.
                                    val slots = listOf("🍇", "🍋", "🍒", "💎", "7️⃣")
                                    val s1 = slots.random()
                                    val s2 = slots.random()
                                    val s3 = slots.random()
                                    "🎰 نتیجه: $s1 $s2 $s3 ${if (s1 == s2 && s2 == s3) "🎉 جک‌پات!" else ""}"
                                }
                            }
                            // Replaces whatever result was shown before, including a coin flip.
                            diceResult.value = msg
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(emoji, style = MaterialTheme.typography.titleLarge)
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        Text(diceResult.value, color = palette.accentStart, style = MaterialTheme.typography.bodyMedium)

        // The coin button below writes to the same state, with each side at chance one half.
        Spacer(Modifier.height(8.dp))
        // بخش پرتاب سکه
        LiquidButton("شیر یا خط 🪙", { diceResult.value = if ((0..1).random() == 0) "🪙 نتیجه سکه: شیر!" else "🪙 نتیجه سکه: خط!" }, modifier = Modifier.fillMaxWidth(), secondary = true)
    }
}
