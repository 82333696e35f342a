/*
 * Renders the chat appearance settings as a preview followed by a list of controls. Everything is
 * drawn from one ThemeConfig snapshot. Each control builds a copy of that snapshot with a single
 * field changed and passes it to onThemeConfigChange. The class keeps no state of its own, so a
 * control only moves once the caller stores the new config and recomposes with it. Content is an
 * extension on ColumnScope, so it must be called inside a Column, which stacks the preview and
 * controls vertically.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/**
 * The palette supplies every colour used here. bubbleColors is passed unchanged to bubbleColorRow,
 * and the two callbacks share the same themeConfig snapshot.
 */
internal class ChatCustomizationSubScreenContent(
    private val palette: GlassPalette,
    private val themeConfig: ThemeConfig,
    private val onThemeConfigChange: (ThemeConfig) -> Unit,
    private val bubbleColors: List<Pair<String, String>>,
) {
    // ── Live Preview ───────────────────────────────────────────
    @Composable
    fun ColumnScope.Content() {
        // The clip comes before the background so the chat background takes the rounded shape. The
        // padding comes after it, so the background also fills the 12dp inset around the bubbles.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(palette.chatBg)
                    .padding(12.dp),
        ) {
            // Children align to Start by default, which places the incoming bubble there. The
            // outgoing bubble overrides this with align(Alignment.End).
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Incoming bubble
                Box(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(themeConfig.bubbleCornerDp.dp))
                            .background(palette.incomingBubble)
                            .padding(horizontal = 12.dp, vertical = 7.dp),
                ) {
                    // The corner radius above comes from themeConfig.bubbleCornerDp, so dragging
                    // the corner slider reshapes both preview bubbles after the caller recomposes.
                    Text(
                        "پیش‌نمایش پیام دریافتی ✨",
                        color = palette.incomingText,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Outgoing bubble
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.End)
                            .clip(RoundedCornerShape(themeConfig.bubbleCornerDp.dp))
                            .background(
                                Brush.linearGradient(
                                    listOf(
                                        palette.outgoingBubbleStart,
                                        palette.outgoingBubbleEnd,
                                    ),
                                ),
                            ).padding(horizontal = 12.dp, vertical = 7.dp),
                ) {
                    // Without start or end offsets, Brush.linearGradient blends from
                    // outgoingBubbleStart to outgoingBubbleEnd diagonally across the bubble's own
                    // bounds.
                    Text(
                        "پیش‌نمایش پیام ارسالی ✓✓",
                        color = palette.outgoingText,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        Spacer(Modifier.height(10.dp))

        // ── Dark Mode Toggle
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("حالت شب (Dark Mode)", color = palette.textPrimary)
            // copy(isDark = it) keeps every other field of the snapshot. If the caller drops the
            // update, the switch shows the old value again on the next recomposition.
            Switch(
                checked = themeConfig.isDark,
                onCheckedChange = { onThemeConfigChange(themeConfig.copy(isDark = it)) },
            )
        }

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("لیست گفتگوی فشرده", color = palette.textPrimary)
            // This follows the same copy-one-field pattern as the dark mode switch, here for
            // compactChatList.
            Switch(
                checked = themeConfig.compactChatList,
                onCheckedChange = { onThemeConfigChange(themeConfig.copy(compactChatList = it)) },
            )
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("نمایش ثانیه در ساعت پیام", color = palette.textPrimary)
            // This follows the same pattern for showSecondsInTime.
            Switch(
                checked = themeConfig.showSecondsInTime,
                onCheckedChange = { onThemeConfigChange(themeConfig.copy(showSecondsInTime = it)) },
            )
        }
        Spacer(Modifier.height(8.dp))

        // ── Theme presets
        Text(
            "تم‌های برنامه (${AppThemeStyle.values().size} تم):",
            color = palette.textPrimary,
            style = MaterialTheme.typography.labelLarge,
        )
        Spacer(Modifier.height(6.dp))
        // ThemeStyleItems builds the row's LazyListScope content from the same config, callback
        // and palette. The header count above is the number of all AppThemeStyle entries, not the
        // number of items this row shows.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = ThemeStyleItems(themeConfig, onThemeConfigChange, palette),
        )
        Spacer(Modifier.height(10.dp))

        // ── Bubble Color picker
        Text(
            "رنگ حباب پیام:",
            color = palette.textPrimary,
            style = MaterialTheme.typography.labelLarge,
        )
        // Each Pair in bubbleColors is handed to bubbleColorRow as given, and this function does
        // not read the pairs itself.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            content = bubbleColorRow(bubbleColors, themeConfig, onThemeConfigChange),
        )
        Spacer(Modifier.height(8.dp))

        // ── Chat background picker
        Text(
            "پس‌زمینه چت:",
            color = palette.textPrimary,
            style = MaterialTheme.typography.labelLarge,
        )
        // The background row receives only the config and callback, not the palette.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            content = chatBackgroundRow(themeConfig, onThemeConfigChange),
        )
        Spacer(Modifier.height(8.dp))

        // ── Font scale
        Text(
            "اندازه متن: ${"%.0f".format(themeConfig.fontScale * 100)}%",
            color = palette.textPrimary,
            style = MaterialTheme.typography.labelLarge,
        )
        // The label shows fontScale as a whole percentage, so 1.15 is shown as 115 and 0.85 as 85.
        // The slider is continuous, so every drag step sends a fresh copy through
        // onThemeConfigChange.
        Slider(
            value = themeConfig.fontScale,
            onValueChange = { onThemeConfigChange(themeConfig.copy(fontScale = it)) },
            valueRange = 0.85f..1.3f,
        )

        // ── Bubble corner radius
        Text(
            "انحنای گوشه حباب‌ها: ${themeConfig.bubbleCornerDp}dp",
            color = palette.textPrimary,
            style = MaterialTheme.typography.labelLarge,
        )
        // bubbleCornerDp is an Int, so toInt() truncates each slider value. For example, 15.7
        // becomes 15, and 24 is reached only at the slider's right end. The label and both preview
        // bubbles use this truncated value.
        Slider(
            value = themeConfig.bubbleCornerDp.toFloat(),
            onValueChange = { onThemeConfigChange(themeConfig.copy(bubbleCornerDp = it.toInt())) },
            valueRange = 8f..24f,
        )
    }
}
