/*
 * Renders the motion and theme-backup controls in a column: a header, a slider and a switch for
 * the motion fields of ThemeConfig, and buttons for export, import and reset. It keeps no state of
 * its own. Each control reads themeConfig and reports an edit by passing a modified copy to
 * onThemeConfigChange, so the caller must pass the new config back before the slider or switch
 * moves. Export hands the context and current config to exportThemeCode, and import only raises
 * the shared showImportDialog flag.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.AppearanceStudioGlassCardContent(
    palette: GlassPalette,
    themeConfig: ThemeConfig,
    onThemeConfigChange: (ThemeConfig) -> Unit,
    context: Context,
    showImportDialog: MutableState<Boolean>
) {
    Text(
        text = "تنظیمات حرکت و پشتیبان تم ⚙️",
        color = palette.accentStart,
        style = MaterialTheme.typography.titleSmall
    )
    Spacer(modifier = Modifier.height(8.dp))
    // Builds the percent label: a motionIntensity of 0.5 shows 50, 1.4 shows 140, and 0.875 gives
    // 87.5, which %.0f rounds to 88.
    val sb = StringBuilder()
    sb.append("شدت و سرعت انیمیشن تم: ")
    sb.append(String.format("%.0f", themeConfig.motionIntensity * 100))
    sb.append("%")
    Text(
        text = sb.toString(),
        color = palette.textPrimary,
        style = MaterialTheme.typography.bodySmall
    )
    // Each drag step emits a full copy with only motionIntensity changed; the 0.5 to 1.4 range
    // matches the label's 50 to 140 percent.
    Slider(
        value = themeConfig.motionIntensity,
        onValueChange = { onThemeConfigChange(themeConfig.copy(motionIntensity = it)) },
        valueRange = 0.5f..1.4f
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the long label the leftover width so it wraps, and the Switch keeps its
        // own size at the right edge.
        Text(
            text = "کاهش انیمیشن (Reduced Motion برای گوشی\u200cهای ضعیف)",
            modifier = Modifier.weight(1f),
            color = palette.textPrimary,
            style = MaterialTheme.typography.bodySmall
        )
        Switch(
            checked = themeConfig.reduceMotion,
            onCheckedChange = { onThemeConfigChange(themeConfig.copy(reduceMotion = it)) }
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        LiquidButton(
            text = "خروجی کد تم",
            onClick = { exportThemeCode(context, themeConfig) },
            modifier = Modifier.weight(1f),
            icon = Icons.Default.Upload,
            isSecondary = true
        )
        LiquidButton(
            text = "وارد کردن تم",
            onClick = { showImportDialog.value = true },
            modifier = Modifier.weight(1f),
            icon = Icons.Default.Download,
            isSecondary = true
        )
    }
    Spacer(modifier = Modifier.height(10.dp))
    LiquidButton(
        text = "بازگشت به ظاهر پیش\u200cفرض (Liquid Glass)",
        onClick = { onThemeConfigChange(ThemeConfig()) },
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Default.RestartAlt
    )
}
