/*
 * Renders the header of a style-picker card into the caller's Column: an icon badge beside a
 * two-line title, a descriptive paragraph, then two filter chips. Both chips read and write the
 * one showOnlyFavorites state, so a tap recomposes every reader of it, both chips included. The
 * favourites count comes from favoriteSet as passed at construction.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Has no state of its own; palette supplies every colour, and the mutable flag belongs to whoever
 * builds this instance.
 */
internal class GlassCardContent(
    private val palette: GlassPalette,
    private val showOnlyFavorites: MutableState<Boolean>,
    private val favoriteSet: Set<String>
) {
    /**
     * Because this is a ColumnScope extension, it must be invoked with a Column receiver, and its
     * children go straight into that Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            GlassIconBadge(Icons.Default.AutoAwesome, palette.accentStart, 46.dp, 14.dp)
            Spacer(Modifier.width(12.dp))
            // weight(1f) comes from the enclosing Row and gives the text the width left over after
            // the badge and spacer.
            Column(Modifier.weight(1f)) {
                Text("دنیای ظاهر | Appearance Studio", color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text("هر بار، یک دنیای کاملاً متفاوت از الوچت.", color = palette.accentStart, style = MaterialTheme.typography.labelMedium)
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            "با انتخاب هر سبک طراحی، کل زبان بصری الوچت (پس‌زمینه‌ها، کارت‌ها، حباب‌ها، دکمه‌ها، منوها و ریتم انیمیشن‌ها) به‌صورت یکپارچه تغییر می‌کند. تم Liquid Glass همیشه به‌عنوان پیش‌فرض دست‌نخورده در دسترس است.",
            color = palette.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(10.dp))
        // Filter between all styles and favourites only
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One boolean drives both selected flags, so exactly one of the two chips shows as
            // selected at any time.
            FilterChip(
                selected = !showOnlyFavorites.value,
                onClick = { showOnlyFavorites.value = false },
                label = { Text("همه") }
            )
            FilterChip(
                selected = showOnlyFavorites.value,
                onClick = { showOnlyFavorites.value = true },
                label = { Text("علاقه‌مندی‌ها (${favoriteSet.size})") },
                leadingIcon = { Icon(Icons.Default.Favorite, contentDescription = null) }
            )
        }
    }
}
