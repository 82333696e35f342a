/*
 * Shows the dice row as an icon settings row with a fixed title, subtitle, Casino icon and color;
 * tapping it dismisses first and then rolls.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Casino
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/** Roll dice row */
internal class RollDiceRowItem(private val onDismiss: () -> Unit, private val onRollDice: () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Remembering DismissAndRollDice keyed on both callbacks keeps one handler across
        // recompositions.
        TelegramSettingIconRow("تاس شانس", "پرتاب تاس تصادفی در گفتگو", Icons.Default.Casino, Color(0xFFEA580C), onClick = remember(onDismiss, onRollDice) { DismissAndRollDice(onDismiss, onRollDice) })
    }
}
