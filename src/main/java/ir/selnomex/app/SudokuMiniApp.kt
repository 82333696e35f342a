package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** One puzzle, row by row, 0 for an empty cell, and its solution. */
private const val sudokuPuzzle = "530070000600195000098000060800060003400803001700020006060000280000419005000080079"
private const val sudokuSolution = "534678912672195348198342567859761423426853791713924856961537284287419635345286179"

/** Sudoku: pick an empty cell, then a digit (0 clears it); the grid is solved when it matches the solution. */
@Composable
fun SudokuMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val cells = remember { mutableStateOf(sudokuPuzzle.map { it - '0' }) }
    val selected = remember { mutableIntStateOf(-1) }
    val solved = cells.value.joinToString("") == sudokuSolution
    GameMiniAppColumn {
        item { MiniAppHeader("سودوکو فکری", onBack) }
        item {
            GlassCard(cornerRadius = 22.dp) {
                Text(
                    if (solved) "آفرین! جدول را حل کردید 🎉" else "خانه خالی را انتخاب کنید و عدد بزنید.",
                    color = if (solved) Color(0xFF10B981) else palette.textSecondary, fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(10.dp))
                Column {
                    repeat(9) { row ->
                        Row {
                            repeat(9) { col ->
                                val idx = row * 9 + col
                                val given = sudokuPuzzle[idx] != '0'
                                // Alternate shading marks the nine 3×3 boxes.
                                val shade = (row / 3 + col / 3) % 2 == 0
                                Box(
                                    Modifier.weight(1f).aspectRatio(1f)
                                        .background(
                                            when {
                                                idx == selected.intValue -> palette.accentStart.copy(alpha = 0.45f)
                                                shade -> palette.glassSurface
                                                else -> palette.borderLight.copy(alpha = 0.35f)
                                            }
                                        )
                                        .border(0.5.dp, palette.divider)
                                        .clickable(enabled = !given) { selected.intValue = idx },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    val v = cells.value[idx]
                                    if (v != 0) Text(
                                        "$v",
                                        color = if (given) palette.textPrimary else palette.accentStart,
                                        fontWeight = if (given) FontWeight.Bold else FontWeight.Normal,
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    (0..9).forEach { n ->
                        Box(
                            Modifier.weight(1f).height(40.dp).clip(RoundedCornerShape(8.dp))
                                .background(if (palette.isDark) Color(0xFF2A2D35) else Color(0xFFE2E8F0))
                                .clickable(enabled = selected.intValue >= 0) {
                                    cells.value = cells.value.toMutableList().also { it[selected.intValue] = n }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(if (n == 0) "⌫" else "$n", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
                        }
                    }
                }
                Spacer(Modifier.height(10.dp))
                LiquidButton(
                    text = "از نو",
                    onClick = { cells.value = sudokuPuzzle.map { it - '0' }; selected.intValue = -1 },
                    modifier = Modifier.fillMaxWidth(),
                    secondary = true,
                )
            }
        }
    }
}
