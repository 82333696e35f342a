package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/* ---------- Saved flashcard study dialog ---------- */
@Composable
fun SavedFlashcardStudyDialog(messages: List<ChatMessage>, onDismiss: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Keeps at most the 30 most recent non-blank TEXT messages and is recomputed only when the
    // messages list changes.
    val cards = remember(messages) { messages.filter { it.text.isNotBlank() && it.messageType == "TEXT" }.takeLast(30) }
    var index by remember { mutableIntStateOf(0) }
    var revealed by remember { mutableStateOf(false) }
    AlertDialog(onDismissRequest = onDismiss, confirmButton = { TextButton(onClick = onDismiss) { Text("بستن") } },
        title = { Text("فلش‌کارت مرور درس 🎓 (${if (cards.isEmpty()) 0 else index + 1}/${cards.size})") },
        text = {
            if (cards.isEmpty()) Text("پیامی متنی یا جزوه‌ای برای ساخت فلش‌کارت وجود ندارد.", color = palette.textSecondary)
            else {
                val message = cards[index]
                // Only the first delimiter of any kind splits, so "Capital of France? Paris: city"
                // gives the question "Capital of France" and the answer "Paris: city". The
                // delimiter itself is dropped.
                val question = message.text.split(":", "؟", "?", "\n", limit = 2).firstOrNull()?.trim().orEmpty()
                // With no delimiter, or only blank text after it, the answer falls back to the
                // whole message so the back of the card is never empty.
                val answer = message.text.split(":", "؟", "?", "\n", limit = 2).getOrNull(1)?.trim().takeIf { !it.isNullOrBlank() } ?: message.text
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // Tapping the card flips between question and answer.
                    val toggleReveal = remember { { revealed = !revealed } }
                    Box(modifier = Modifier.fillMaxWidth().heightIn(min = 140.dp).clip(RoundedCornerShape(18.dp)).background(palette.accentStart.copy(alpha = 0.14f)).clickable(onClick = toggleReveal).padding(16.dp), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(if (revealed) "پاسخ / توضیح:" else "سوال / نکته (لمس برای دیدن پاسخ):", color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
                            Spacer(Modifier.height(8.dp))
                            Text(if (revealed) answer else question, color = palette.textPrimary, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
                        }
                    }
                    val hasPrevious = index > 0
                    // False on the last card, which disables the next button.
                    val hasNext = index < cards.lastIndex
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // Moving to another card hides its answer again; the ends are guarded by the enabled state.
                        val previous = remember { { if (index > 0) index--; revealed = false } }
                        LiquidButton("قبلی", previous, modifier = Modifier.weight(1f), enabled = hasPrevious, accent = true)
                        // Remembered once with no keys. This still works because index and
                        // revealed are state delegates, so each call reads and writes their
                        // current values.
                        val next = remember { { index++; revealed = false } }
                        LiquidButton("بعدی", next, modifier = Modifier.weight(1f), enabled = hasNext)
                    }
                }
            }
        }, containerColor = if (palette.isDark) Color(0xFF1C1F23) else Color.White)
}
