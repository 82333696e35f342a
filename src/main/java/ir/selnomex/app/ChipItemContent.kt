/*
 * Draws one auto-delete option chip, chosen by index from the option list.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable

internal class ChipItemContent(
    private val items: List<Pair<Int, String>>,
    private val bot: CustomBot,
    private val onUpdateBot: (CustomBot) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val (sec, lbl) = (items[index])
        // A chip is selected only on an exact seconds match, so a value outside the list, such as
        // 120, selects none.
        FilterChip(
            selected = bot.autoDeleteSec == sec,
            onClick = AutoDeleteSecSelected(onUpdateBot, bot, sec),
            label = { AutoDeleteChipLabel(lbl)() })
    }
}
