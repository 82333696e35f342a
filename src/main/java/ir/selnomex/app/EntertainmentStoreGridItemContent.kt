/*
 * Shows a titled block of eleven game shortcut cards and reports which game the user tapped. The
 * title, spacers and rows are emitted one after another with no wrapping layout of their own, so
 * the enclosing layout decides how they stack. Cards sit two per Row, with one full-width card at
 * the end. The only link to the rest of the app is the onOpenApp callback, which receives a fixed
 * MiniAppRoute from each card's click lambda; no state is held here.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Grid3x3
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Spellcheck
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.SportsKabaddi
import androidx.compose.material.icons.filled.ViewModule
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item. Every
 * call rebuilds the same static card set from the palette and callback.
 */
@Composable
internal fun LazyItemScope.EntertainmentStoreGridItemContent(
    palette: GlassPalette,
    onOpenApp: (MiniAppRoute) -> Unit,
) {
        // The count in this title is hard-coded to eleven, matching five rows of two plus one wide
        // card (2×5 + 1 = 11). Adding or removing a card means editing this string by hand.
        Text(
            "بازی‌های درون‌برنامه‌ای (۱۱ بازی)",
            style = MaterialTheme.typography.titleMedium,
            color = palette.textPrimary,
        )
        Spacer(Modifier.height(6.dp))
        // Each card takes Modifier.weight(1f), so the two share the row width equally after the
        // 8dp gap. Alignment.Top keeps their tops level if one subtitle wraps to more lines.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            MiniAppCard("۲۰۴۸ (2048)", "جدید • رکوردی", Icons.Default.ViewModule, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.Game2048)
            }
            MiniAppCard("حدس کلمه", "جدید • وردل فارسی", Icons.Default.Spellcheck, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.WordGuess)
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            MiniAppCard("بازی مار", "جدید • آرکید", Icons.Default.SportsEsports, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.SnakeGame)
            }
            MiniAppCard("حافظه کارت‌ها", "جدید • تمرکز", Icons.Default.Psychology, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.MemoryMatch)
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            MiniAppCard("بازی دوز", "دو نفره + حریف AI", Icons.Default.Grid3x3, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.TicTacToe)
            }
            MiniAppCard("سودوکو", "فکری و اعداد", Icons.Default.Apps, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.Sudoku)
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            MiniAppCard("شطرنج", "صفحه تعاملی", Icons.Default.Extension, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.ChessGame)
            }
            MiniAppCard("اطلاعات عمومی", "مسابقه هوش", Icons.Default.Quiz, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.GeneralKnowledgeQuiz)
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            MiniAppCard("حافظه رنگ‌ها", "جدید • سیمون", Icons.Default.Palette, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.ColorMemoryGame)
            }
            MiniAppCard("سنگ کاغذ قیچی", "جدید • با حریف AI", Icons.Default.SportsKabaddi, Modifier.weight(1f)) {
                onOpenApp(MiniAppRoute.RockPaperScissors)
            }
        }
        Spacer(Modifier.height(8.dp))
        // With an odd card count, the last card stands outside any Row and uses fillMaxWidth
        // instead of weight, which only works inside a Row.
        MiniAppCard(
            "تست سرعت واکنش (Reaction)",
            "جدید • رکورد میلی‌ثانیه خود را بشکنید!",
            Icons.Default.Bolt,
            Modifier.fillMaxWidth(),
        ) {
            // As with every card, the click only forwards its route, and the caller decides what
            // opening the game means.
            onOpenApp(MiniAppRoute.ReactionTest)
        }

}
