/*
 * Draws a tappable 8 by 8 chess board whose squares come from a flat 64-entry list of piece
 * symbols. Two remembered values drive it: the board list and the index of the selected square.
 * With nothing selected, a tap on an occupied square stores that square's index. The next tap on a
 * different square copies the piece there and blanks the source, while a second tap on the same
 * square only clears the selection. The reset button restores the starting list and clears the
 * selection.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ChessBoardMiniGame(
    palette: GlassPalette,
) {
    // The whole list is replaced on each move rather than edited in place, which is what lets
    // Compose see the change and recompose.
    var board by remember { mutableStateOf(startChessBoard()) }
    // Null means no square is selected; otherwise it holds a flat index from 0 to 63.
    var selected by remember { mutableStateOf<Int?>(null) }

    GlassCard(modifier = Modifier.fillMaxWidth(), accent = true, corner = 22.dp) {
        Column(Modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("شطرنج", color = palette.textPrimary, fontWeight = FontWeight.Bold)
            // Compact board 8×8 with Persian column labels
            Text("   ا  ب  پ  ت  ث  ج  چ  ح",
                 color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
            repeat(8) { row ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Rank labels run from 8 on the top row down to 1, matching the white pieces
                    // in the last rows of the starting list.
                    Text("${8 - row} ", color = palette.textSecondary,
                         style = MaterialTheme.typography.labelSmall,
                         modifier = Modifier.width(18.dp))
                    repeat(8) { col ->
                        val idx = row * 8 + col
                        // Even row-plus-column sums are light, so the top-left square (0,0) is
                        // light.
                        val isLight = (row + col) % 2 == 0
                        val isSelected = selected == idx
                        // The selection highlight takes priority over the square's light or dark
                        // colour.
                        val bg = when {
                            isSelected -> palette.accentStart.copy(alpha = 0.6f)
                            isLight    -> palette.glassSurface
                            else       -> palette.borderLight.copy(alpha = 0.4f)
                        }
                        androidx.compose.foundation.layout.Box(
                            modifier = Modifier
                                .size(36.dp)
                                .background(bg, androidx.compose.foundation.shape.RoundedCornerShape(2.dp))
                                .then(Modifier.padding(1.dp))
                                .then(Modifier.background(bg, androidx.compose.foundation.shape.RoundedCornerShape(2.dp)))
                                .clickable {
                                    // First tap picks a piece, second tap moves it to the tapped square
                                    if (selected == null) {
                                        // Tapping an empty square while nothing is selected does
                                        // nothing.
                                        if (board[idx].isNotBlank()) selected = idx
                                    } else {
                                        // Tapping the selected square again cancels the selection
                                        // without moving anything.
                                        if (selected != idx) {
                                            // A copy is edited and then assigned back. For
                                            // example, selecting 52 and tapping 36 moves the piece
                                            // from row 6, column 4 to row 4, column 4, overwriting
                                            // whatever was at 36.
                                            val list = board.toMutableList()
                                            list[idx] = list[selected!!]
                                            list[selected!!] = ""
                                            board = list
                                        }
                                        // The selection is cleared after every second tap, whether
                                        // or not a move happened.
                                        selected = null
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            val piece = board[idx]
                            // Blank squares render no text, so the box stays empty.
                            if (piece.isNotEmpty()) Text(piece, fontSize = 20.sp)
                        }
                    }
                }
            }
            Spacer(Modifier.height(6.dp))
            Text("مهره را انتخاب کرده و خانه مقصد را لمس کنید.",
                 style = MaterialTheme.typography.labelSmall, color = palette.textSecondary,
                 textAlign = TextAlign.Center)
            Spacer(Modifier.height(6.dp))
            // Reset replaces both values, so any pending selection is dropped as well.
            GlassButton(text = "بازنشانی شطرنج", onClick = {
                board = startChessBoard(); selected = null
            })
        }
    }
}
