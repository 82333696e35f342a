/*
 * Adds one filter chip for each fixed period label to a lazy list, using chartScope as the shared
 * selection. A chip shows as selected when chartScope holds its label, and clicking the chip
 * writes that label into chartScope.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ProPlannerChartItems(private val chartScope: MutableState<String>) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(scope: LazyListScope) {
        val items = listOf("روزانه", "هفتگی", "ماهانه", "فصلی", "سالانه")
        scope.items(items) { scopeItem ->
            val selected = chartScope.value == scopeItem
            // Remembered per label so each chip keeps the same click lambda across recompositions.
            val onClick = remember(scopeItem) { { chartScope.value = scopeItem } }
            FilterChip(selected = selected, onClick = onClick, label = { Text(scopeItem) })
        }
    }
}
