package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Keeps no state of its own. Picker changes go out through onThemeConfigChange, and the preview
 * shows them only after the caller recomposes with the new config.
 */
@Composable
private fun ChatCustomizationSubScreen(
    config: ThemeConfig, onThemeConfigChange: (ThemeConfig) -> Unit,
    onOpenAppearanceStudio: () -> Unit = {}, onBack: () -> Unit,
) {
    val palette = LocalGlassPalette.current
    // Each pair is a hex colour string and its label, handed in this order to BubbleColorPicker.
    val bubbleColors = listOf("" to "پیش‌فرض", "#2AABEE" to "آبی", "#7C3AED" to "بنفش", "#059669" to "سبز", "#DB2777" to "صورتی", "#EA580C" to "نارنجی")
    Column(modifier = Modifier.fillMaxSize()) {
        SettingsSubHeader("تنظیمات چت و رابط کاربری", onBack)
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
        ) {
            // Preview and picker read the same config, so they stay in step.
            item { ChatCustomizationPreview(config, onOpenAppearanceStudio, palette) }
            item { BubbleColorPicker(palette, config, onThemeConfigChange, bubbleColors) }
        }
    }
}
