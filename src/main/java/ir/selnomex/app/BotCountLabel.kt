/*
 * Shows how many bots the user has made next to the limits of 3 and 5 that CreateBotGuard
 * enforces.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class BotCountLabel(private val palette: GlassPalette, private val bots: MutableState<List<CustomBot>>) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading bots.value here makes the label recompose whenever the list state is replaced.
        Text("ربات‌های ساخته‌شده شما (${bots.value.size} از 3 رایگان • الوپلاس: 5)", color = palette.accentStart, style = MaterialTheme.typography.labelLarge)
    }
}
