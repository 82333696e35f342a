/*
 * Returns a column-scoped composable that draws four label-and-switch rows with thin dividers
 * between them, each bound to one field of the shared cfg state. Every row reads cfg.value while
 * composing, so when a change handler stores a new NotificationConfig in cfg, Compose recomposes
 * and the rows show the new values. Each switch hands its change to its own NotificationSetting
 * handler, built with the same context and cfg. The caller runs the returned lambda inside a
 * Column.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of the notifications section card; the sub-switches are only active while notifications are enabled.
internal fun notificationsRowsLambda(
    palette: GlassPalette,
    cfg: MutableState<NotificationConfig>,
    context: Context
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // SpaceBetween puts this label at the start of the row and the switch at the end.
        Text(
            tr("ارسال نوتیفیکیشن"),
            color = palette.textPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
        // This master switch sets no enabled flag, so it can always be toggled.
        Switch(
            checked = cfg.value.enabled,
            onCheckedChange = NotificationSetting1Changed(context, cfg)
        )
    }
    HorizontalDivider(thickness = 0.5.dp, color = palette.divider)

    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The label is chosen from soundEnabled, so it changes along with the switch: true picks
        // the first string, false the second.
        Text(
            tr(if (cfg.value.soundEnabled
            ) "وضعیت صدا: با صدا \uD83D\uDD14" else "وضعیت صدا: سایلنت \uD83D\uDD15"),
            color = palette.textPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
        // While the master switch is off, this switch is disabled but still shows the stored
        // soundEnabled value.
        Switch(
            checked = cfg.value.soundEnabled,
            onCheckedChange = NotificationSetting2Changed(context, cfg),
            enabled = cfg.value.enabled
        )
    }
    HorizontalDivider(thickness = 0.5.dp, color = palette.divider)

    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            tr("لرزش (ویبره)"),
            color = palette.textPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
        // Like the sound switch, this one is disabled while notifications are off.
        Switch(
            checked = cfg.value.vibrateEnabled,
            onCheckedChange = NotificationSetting3Changed(context, cfg),
            enabled = cfg.value.enabled
        )
    }
    HorizontalDivider(thickness = 0.5.dp, color = palette.divider)

    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            tr("نمایش متن پیام در اعلان"),
            color = palette.textPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
        // It also follows cfg.value.enabled, so every sub-switch is disabled together when
        // notifications are off.
        Switch(
            checked = cfg.value.previewEnabled,
            onCheckedChange = NotificationSetting4Changed(context, cfg),
            enabled = cfg.value.enabled
        )
    }
}
