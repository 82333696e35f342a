/*
 * Draws a Persian Wordle board inside a column: a status line, a six-by-five grid of guesses, a
 * three-row on-screen keyboard, clear and submit buttons, and a new-word button. All game state
 * lives in the caller's MutableState objects (won, secret, guesses, current), which are read here
 * to colour tiles and to enable controls. Changes go through handler objects built from those same
 * states, and recomposition redraws the board.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Must be called inside a Column because of the ColumnScope receiver. row1, row2 and row3 are the
 * keyboard rows, laid out top to bottom.
 */
@Composable
internal fun ColumnScope.PersianWordleColumnContent(
    palette: GlassPalette,
    row1: List<String>,
    row2: List<String>,
    row3: List<String>,
    won: MutableState<Boolean>,
    secret: MutableState<String>,
    guesses: MutableState<List<String>>,
    current: MutableState<String>,
    allTargets: List<String>,
) {
    // A win is checked before the attempt count, so winning on the sixth guess still shows the
    // success message rather than the out-of-attempts one.
    val tail = if (won.value) {
        "آفرین! کلمه «${secret.value}» را درست حدس زدید 🎉"
    } else if (guesses.value.size >= 6) {
        "فرصت تمام شد! کلمه صحیح: «${secret.value}»"
    } else {
        "کلمه ۵ حرفی فارسی را در ۶ فرصت حدس بزنید (سبز: جای درست، زرد: حرف موجود)"
    }

    Text(
        text = tail, color = if (won.value) {
            // Uses the same colour literal as an exact-match tile, so the win text matches the
            // green tiles.
            Color(4279286145)
        } else {
            palette.textSecondary
        }, style = MaterialTheme.typography.bodySmall
    )
    Spacer(modifier = Modifier.height(10.dp))
    // For example, with two submitted guesses, rows 0 and 1 are locked, row 2 shows the letters
    // typed so far, and rows 3 to 5 are blank. With six guesses, no row shows the current input.
    repeat(6) { row ->
        val rowWord =
            if (row < guesses.value.size) {
                guesses.value[row]
            } else {
                if (row == guesses.value.size) current.value else ""
            }
        val locked = row < guesses.value.size
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            repeat(5) { col ->
                val ch = rowWord.getOrNull(col)?.toString() ?: ""
                // Submitted rows: green for the right place, yellow for a letter elsewhere in the word
                val tile = when {
                    // Unsubmitted rows are checked first, so typed letters never reveal hints
                    // before submission.
                    !locked -> if (palette.isDark) Color(
                        4279900962
                    ) else Color(
                        4294046454
                    )

                    persianWordleMark(ch, col, secret.value) == 2 -> Color(
                        4279286145
                    )

                    persianWordleMark(ch, col, secret.value) == 1 -> Color(
                        4294286859
                    )

                    else -> if (palette.isDark) Color(
                        4281085240
                    ) else Color(
                        4288455599
                    )
                }
                Box(
                    modifier = Modifier.weight(1.0f).aspectRatio(1.0f).clip(
                        RoundedCornerShape(10.dp)
                    ).background(tile).border(
                        0.7.dp, palette.divider,
                        RoundedCornerShape(10.dp)
                    ), contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = ch,
                        color = if (locked) Color.White else palette.textPrimary,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
    }
    Spacer(modifier = Modifier.height(8.dp))
    listOf(row1, row2, row3).forEach { letters ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth().padding(
                vertical = 2.dp
            )
        ) {
            letters.forEach { k ->
                val enabled =
                    !won.value && guesses.value.size < 6 && current.value.length < 5
                Box(
                    modifier = Modifier.weight(1.0f).height(36.dp).clip(
                        RoundedCornerShape(8.dp)
                    ).background(
                        if (palette.isDark) {
                            Color(4280493104)
                        } else {
                            Color(
                                4293520367
                            )
                        }
                    ).clickable(
                        enabled = enabled,
                        onClick = remember(k) { PersianWordleKeyClick(k, current) }
                    ), contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = k, color = palette.textPrimary,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }
    Spacer(modifier = Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        LiquidButton(
            text = "پاک کردن",
            onClick = remember { PersianWordleBackspaceClick(current) },
            modifier = Modifier.weight(1.0f),
            secondary = true,
        )
        // The submit button is enabled only for a full five-letter input while the game is still
        // open.
        val canSubmit = current.value.length == 5
                && !won.value &&
                guesses.value.size < 6

        LiquidButton(
            text = "ثبت حدس",
            onClick = remember {
                PersianWordleSubmitClick(
                    current, guesses, won,
                    secret
                )
            },
            modifier = Modifier.weight(1.0f),
            enabled = canSubmit,
            secondary = false
        )
    }
    Spacer(modifier = Modifier.height(6.dp))
    // Unlike the other handlers, this one is not remembered, so a new NewWordClick is built on
    // every recomposition.
    OutlinedButton(
        onClick = PersianWordleNewWordClick(
            allTargets, secret, guesses, current,
            won,
        ), modifier = Modifier.fillMaxWidth(),
        content = { with(PersianWordleNewWordLabel(palette)) { invoke() } }
    )
}
