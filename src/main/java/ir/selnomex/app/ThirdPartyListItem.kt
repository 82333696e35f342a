/*
 * Renders several third-party entries inside one glass card, with one tappable row per Triple of
 * title, address and tint. All rows share the given icon and the same fixed subtitle. Tapping a
 * row calls onOpenItem with that entry's title and address.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

private class ThirdPartyListItem(
    private val items: List<Triple<String, String, Color>>,
    private val icon: ImageVector,
    private val onOpenItem: (String, String) -> Unit,
    private val palette: GlassPalette
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        GlassCard(
            cornerRadius = 22.dp,
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 6.dp)
        ) {
            // Each Triple is destructured as title, address and tint. The address is never shown
            // and is only passed to onOpenItem. An empty list produces an empty card.
            items.forEachIndexed { index, (title, address, tint) ->
                TelegramSettingIconRow(
                    title = title,
                    subtitle = "اجرا در محیط امن بدون ذخیره اطلاعات",
                    icon = icon,
                    tint = tint,
                    onClick = { onOpenItem(title, address) }
                )
                // Dividers appear only between rows. For three items, rows 0 and 1 get a divider,
                // and row 2 (lastIndex) does not, giving two dividers in total.
                if (index < items.lastIndex) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 12.dp),
                        color = palette.divider
                    )
                }
            }
        }
    }
}
