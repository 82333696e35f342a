package ir.selnomex.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesomeMosaic
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One chip per (hex, label) bubble colour, for the bubble colour LazyRow. */
internal fun bubbleColorRow(
    bubbleColors: List<Pair<String, String>>,
    themeConfig: ThemeConfig,
    onThemeConfigChange: (ThemeConfig) -> Unit,
): LazyListScope.() -> Unit = {
    items(bubbleColors.size, itemContent = { i -> ChatBubbleChipItem(bubbleColors, themeConfig, onThemeConfigChange)(this, i) })
}

/** One chip per chat wallpaper; the chosen index goes into ThemeConfig.wallpaperIndex. */
internal fun chatBackgroundRow(
    themeConfig: ThemeConfig,
    onThemeConfigChange: (ThemeConfig) -> Unit,
): LazyListScope.() -> Unit = {
    val labels = listOf("پیش‌فرض", "طرح ۱", "طرح ۲", "طرح ۳", "طرح ۴", "طرح ۵")
    items(labels.size) { index ->
        FilterChip(
            selected = themeConfig.wallpaperIndex == index,
            onClick = { onThemeConfigChange(themeConfig.copy(wallpaperIndex = index)) },
            label = { Text(labels[index]) },
        )
    }
}

/** Card at the top of the chat settings: the current theme and the way into Appearance Studio. */
@Composable
internal fun ChatCustomizationPreview(config: ThemeConfig, onOpenAppearanceStudio: () -> Unit, palette: GlassPalette) {
    GlassCard(cornerRadius = 20.dp) {
        Text("دنیای ظاهر (Appearance Studio)", color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
        Text("دنیای فعلی: ${config.visualWorld}", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(8.dp))
        LiquidButton("باز کردن دنیای ظاهر", onOpenAppearanceStudio, Modifier.fillMaxWidth(), icon = Icons.Default.AutoAwesomeMosaic)
    }
}

/** The chat and theme controls (live preview, switches, presets, colours, sizes) in one card. */
@Composable
internal fun BubbleColorPicker(
    palette: GlassPalette,
    config: ThemeConfig,
    onThemeConfigChange: (ThemeConfig) -> Unit,
    bubbleColors: List<Pair<String, String>>,
) {
    GlassCard(cornerRadius = 20.dp) {
        with(ChatCustomizationSubScreenContent(palette, config, onThemeConfigChange, bubbleColors)) { Content() }
    }
}
