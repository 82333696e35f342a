/*
 * Draws a storage-usage card for a lazy list item from a shared triple of Long values, labelled as
 * total, downloaded media, and cache. The card reads each value from the shared state. Both
 * buttons pass that same state to their clear actions, so if an action assigns a new triple, the
 * card recomposes with the new figures.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlin.Triple

internal class StorageBreakdownItem(
    private val palette: GlassPalette,
    private val breakdown: MutableState<Triple<Long, Long, Long>>,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        GlassCard(radius = 20.dp) {
            Text("فضای اشغال‌شده توسط الو", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))
            // Reading breakdown.value here is what makes a change to the state redraw these
            // numbers.
            Text("کل فضای مصرفی: ${breakdown.value.first} کیلوبایت", color = palette.accentStart, style = MaterialTheme.typography.titleLarge)
            Text("فایل‌های دانلودشده و رسانه: ${breakdown.value.second} کیلوبایت • حافظه کش: ${breakdown.value.third} کیلوبایت", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(14.dp))
            // A new action object is built on each recomposition and gets the same context and
            // state as the card.
            LiquidButton("پاک کردن کش", onClick = ClearCacheAction(context, breakdown), modifier = Modifier.fillMaxWidth(), icon = Icons.Default.CleaningServices, secondary = true)
            Spacer(Modifier.height(8.dp))
            // Unlike the cache button, this one omits secondary, so it uses the button's default
            // style for the broader delete.
            LiquidButton("حذف جامع تمام فایل‌های دانلودشده پیام‌رسان", onClick = ClearMediaAction(context, breakdown), modifier = Modifier.fillMaxWidth(), icon = Icons.Default.DeleteSweep)
        }
    }
}
