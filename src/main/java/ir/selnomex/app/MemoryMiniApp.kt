/*
 * A memory card game: sixteen cards, each of eight emoji twice, are shuffled into a 4×4 grid. The
 * deck, the matched indices, the face-up indices, the move count and a lock flag live in
 * remembered state. The screen reads that state to draw the grid, and MemoryFlipAction and
 * MemoryResetAction receive the same holders to change it. Card taps go to MemoryFlipAction, and
 * the new-game button goes to MemoryResetAction.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Eight symbols. The deck is this list twice, so each symbol appears exactly twice and the 16
 * cards fill the 4×4 grid.
 */
private val memoryBaseIcons = listOf("🍎", "🚀", "🎈", "⚽", "🐱", "🌙", "🎵", "💎")

/** Memory cards: sixteen face-down cards, eight pairs; turn two at a time to find every pair. */
@Composable
fun MemoryMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val scope = rememberCoroutineScope()
    // Shuffled once, when first remembered. Positions in this list are the card indices 0..15 that
    // matched and flipped refer to.
    val cards = remember { mutableStateOf((memoryBaseIcons + memoryBaseIcons).shuffled()) }
    val matched = remember { mutableStateOf<Set<Int>>(emptySet()) }
    // Indices turned face up but not yet matched. The click rule below keeps this at two or fewer.
    val flipped = remember { mutableStateOf<List<Int>>(emptyList()) }
    val moves = remember { mutableIntStateOf(0) }
    // While true, no card accepts a click.
    val locked = remember { mutableStateOf(false) }
    GameMiniAppColumn {
        item { MiniAppHeader("حافظه کارت‌ها", onBack) }
        item {
            GlassCard(cornerRadius = 22.dp) {
                // The game is won once every index is in matched, that is 16 of 16.
                val done = matched.value.size == cards.value.size
                Text(
                    if (done) "آفرین! همه جفت‌ها را در ${moves.intValue} حرکت پیدا کردید 🎉" else "حرکت‌ها: ${moves.intValue}",
                    color = palette.textPrimary, fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(10.dp))
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    repeat(4) { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            repeat(4) { col ->
                                val idx = row * 4 + col
                                val faceUp = idx in flipped.value || idx in matched.value
                                Box(
                                    Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(12.dp))
                                        .background(
                                            when {
                                                // Matched cards are tested first and get translucent
                                                // green, because a matched card also counts as
                                                // faceUp.
                                                idx in matched.value -> Color(0xFF10B981).copy(alpha = 0.35f)
                                                faceUp -> if (palette.isDark) Color(0xFF2A2D35) else Color.White
                                                else -> palette.accentStart
                                            }
                                        )
                                        .clickable(enabled = !locked.value && !faceUp && flipped.value.size < 2) {
                                            // A card takes a tap only while unlocked, face down,
                                            // and with fewer than two cards turned, so a third
                                            // card cannot be flipped. MemoryFlipAction builds the
                                            // handler from the shared state, and the trailing ()
                                            // runs it at once.
                                            MemoryFlipAction(idx, scope, flipped, moves, cards, matched, locked)()
                                        },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // A face-down card shows a question mark instead of its
                                    // symbol.
                                    Text(if (faceUp) cards.value[idx] else "❔", style = MaterialTheme.typography.headlineSmall)
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                // The reset handler is remembered with no key, so one instance is built for the
                // screen's lifetime and keeps working on the same state holders.
                LiquidButton(
                    text = "بازی جدید",
                    onClick = remember { MemoryResetAction(memoryBaseIcons, cards, matched, flipped, moves, locked) },
                    modifier = Modifier.fillMaxWidth(),
                    secondary = true,
                )
            }
        }
    }
}
