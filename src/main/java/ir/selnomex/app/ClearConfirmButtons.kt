/*
 * Draws a full-width column of three stacked buttons spaced 8dp apart for answering a
 * clear-history prompt. Each button first sets the shared confirmClear flag to false. The first
 * two then call onClearOneWay or onClearBothWays; the third calls nothing else. The caller owns
 * confirmClear.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * palette is read only for the cancel label's colour.
 */
internal class ClearConfirmButtons(
    private val onClearOneWay: () -> Unit,
    private val onClearBothWays: () -> Unit,
    private val confirmClear: MutableState<Boolean>,
    private val palette: GlassPalette,
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Primary-styled. The flag is reset before onClearOneWay, so it is already false even
            // if that callback throws.
            LiquidButton(
                text = "پاک کردن برای من",
                onClick = {
                    confirmClear.value = false
                    onClearOneWay()
                },
                modifier = Modifier.fillMaxWidth(),
                primary = true,
            )
            // Uses LiquidButton's default styling, so it reads as secondary next to the first
            // button.
            LiquidButton(
                text = "پاک کردن برای همه",
                onClick = {
                    confirmClear.value = false
                    onClearBothWays()
                },
                modifier = Modifier.fillMaxWidth(),
            )
            // Cancel path: resets the flag and calls neither clear callback. It is outlined, 42dp
            // tall and 14dp-rounded.
            OutlinedButton(
                onClick = {
                    confirmClear.value = false
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp),
                shape = RoundedCornerShape(14.dp),
            ) {
                Text("انصراف", color = palette.textSecondary)
            }
        }
    }
}
