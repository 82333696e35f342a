/*
 * Renders a card that turns the away auto-reply on or off and edits its message, with FeatureStore
 * holding the stored values. Each write runs in a coroutine on the passed scope and then reloads
 * the whole config into awayCfg, so the card shows what was stored rather than what was typed. The
 * message text is kept in its own local state and is written only when the save button is pressed.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoMode
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun LazyItemScope.AwayAutoReplyItem(context: Context, palette: GlassPalette, scope: CoroutineScope, session: UserSession) {
    // remember loads the config once, when the item enters composition; changes made to
    // FeatureStore elsewhere show up only after one of the writes below reloads it.
    val awayCfg = remember { mutableStateOf(FeatureStore.load(context)) }
    // This is seeded once from the first load, and later reloads of awayCfg never overwrite it, so
    // unsaved typing survives switching the feature off and on.
    val awayText = remember { mutableStateOf(awayCfg.value.awayMessageText) }
    GlassCard(cornerRadius = 22.dp) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text(tr("پاسخ خودکار در زمان آفلاین"), style = MaterialTheme.typography.titleSmall, color = palette.accentStart, fontWeight = FontWeight.Bold)
                Text(tr("وقتی آنلاین نیستید، متن زیر خودکار برای پیام‌دهنده ارسال می‌شود"), style = MaterialTheme.typography.labelSmall, color = palette.textSecondary)
            }
            // The switch shows the stored flag, not a local one, so it flips only after the write
            // and reload in the coroutine finish.
            Switch(checked = awayCfg.value.awayAutoReplyEnabled,
                onCheckedChange = { scope.launch { FeatureStore.setAwayAutoReplyEnabled(context, it); awayCfg.value = FeatureStore.load(context) } })
        }
        if (awayCfg.value.awayAutoReplyEnabled) {
            Spacer(modifier = Modifier.height(8.dp))
            GlassTextField(value = awayText.value, onValueChange = { awayText.value = it }, label = tr("متن پاسخ خودکار شما..."), leadingIcon = Icons.Default.AutoMode, singleLine = false)
            Spacer(modifier = Modifier.height(8.dp))
            // Saving stores the current draft and then reloads, so awayCfg and the stored text
            // match again.
            LiquidButton(text = tr("ذخیره متن پاسخ خودکار"), modifier = Modifier.fillMaxWidth(), icon = Icons.Default.Check, onClick = { scope.launch { FeatureStore.setAwayMessageText(context, awayText.value); awayCfg.value = FeatureStore.load(context) } })
        }
    }
}
