/*
 * Adds one lazy-list item per AppThemeStyle value, each a clickable column holding a round
 * gradient swatch above the style's label. A style counts as selected when its name equals
 * themeConfig.styleName. A click hands onThemeConfigChange a copy of the config with that name.
 * Because themeConfig is fixed at construction, the highlight moves only when a new instance is
 * built with the updated config.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// One selectable gradient swatch per theme style, laid out in a LazyRow.
internal class ThemeStyleItems(
    private val themeConfig: ThemeConfig,
    private val onThemeConfigChange: (ThemeConfig) -> Unit,
    private val palette: GlassPalette,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The items keep the order of values(), and no key is passed, so items are identified by
        // position.
        scope.items(AppThemeStyle.values().toList()) { style ->
            val selected = style.name == themeConfig.styleName
            // The selected column gets a 16%-alpha tint of the style's start colour. The clip
            // comes before the background and clickable, so both the tint and the click ripple
            // keep the 12dp rounded corners. The padding comes after clickable, so the 7dp
            // vertical margin can be tapped too.
            Column(
                modifier =
                    Modifier
                        .width(74.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (selected) style.start.copy(alpha = 0.16f) else Color.Transparent)
                        .clickable { onThemeConfigChange(themeConfig.copy(styleName = style.name)) }
                        .padding(horizontal = 0.dp, vertical = 7.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The swatch is a 30dp circle with a gradient from start to end. When selected,
                // only its border width changes, from 1dp to 2.5dp; the 40%-alpha text colour
                // stays the same.
                Box(
                    modifier =
                        Modifier
                            .size(30.dp)
                            .clip(CircleShape)
                            .background(Brush.linearGradient(listOf(style.start, style.end)))
                            .border(
                                width = if (selected) 2.5.dp else 1.dp,
                                color = palette.textPrimary.copy(alpha = 0.4f),
                                shape = CircleShape,
                            ),
                )
                Spacer(Modifier.height(4.dp))
                // maxLines = 1 keeps a long label from wrapping inside the fixed 74dp width, which
                // would make that column taller than the others.
                Text(
                    text = style.label,
                    color = palette.textPrimary,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
