/*
 * Draws a glass card with two sliders for auto-download size limits and a switch for voice
 * auto-play, all bound to one shared AutoDownloadConfig state. Each control reads
 * autoDlDelegate.value during composition, so a handler that writes to that state makes the card
 * recompose with the new values. Each handler gets the context and the same state holder, and is
 * built again on every recomposition because none of them is remembered.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// List item with the auto-download size limits and the voice auto-play switch
internal class StorageAndCacheItem(
    private val palette: GlassPalette,
    private val autoDlDelegate: MutableState<AutoDownloadConfig>,
    private val context: Context
) {
    /**
     * The operator invoke lets a parent composable call the instance directly, as in item().
     */
    @Composable
    operator fun invoke() {
        GlassCard(cornerRadius = 20.dp) {
            Text(
                text = "قوانین دانلود و پخش خودکار رسانه",
                color = palette.accentStart,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(Modifier.height(8.dp))
            // The Int limit is joined into the label as is, so a wifiMaxMb of 25 shows as 25
            // between the two text pieces.
            Text(
                text = "حداکثر حجم دانلود خودکار روی وای\u200cفای: " + autoDlDelegate.value.wifiMaxMb + " مگابایت",
                color = palette.textPrimary,
                style = MaterialTheme.typography.bodySmall
            )
            // The Int limit is widened to Float for the slider. With no steps set, dragging gives
            // fractional values such as 37.4, and turning them back into megabytes is up to
            // AutoDownloadFirstChanged.
            Slider(
                value = autoDlDelegate.value.wifiMaxMb.toFloat(),
                onValueChange = AutoDownloadFirstChanged(context, autoDlDelegate),
                valueRange = 1.0f..100.0f
            )
            Text(
                text = "حداکثر حجم دانلود خودکار روی اینترنت سیم\u200cکارت: " + autoDlDelegate.value.mobileMaxMb + " مگابایت",
                color = palette.textPrimary,
                style = MaterialTheme.typography.bodySmall
            )
            // This range starts at 0, unlike the Wi-Fi slider's 1, so the mobile limit can be
            // dragged down to zero megabytes.
            Slider(
                value = autoDlDelegate.value.mobileMaxMb.toFloat(),
                onValueChange = AutoDownloadSecondChanged(context, autoDlDelegate),
                valueRange = 0.0f..50.0f
            )
            // SpaceBetween places the label at one end of the row and the switch at the other,
            // both centred vertically.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "پخش خودکار ویس\u200cهای پشت سر هم",
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.bodySmall
                )
                // The checked state comes only from autoPlayNextVoice, so the switch shows the new
                // position only after the handler updates the shared state.
                Switch(
                    checked = autoDlDelegate.value.autoPlayNextVoice,
                    onCheckedChange = AutoDownloadToggleHandler(context, autoDlDelegate)
                )
            }
        }
    }
}
