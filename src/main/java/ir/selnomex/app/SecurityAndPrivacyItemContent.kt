/*
 * Renders the security settings card as one lazy-list item: a biometric switch, a new-device alert
 * switch, a masked PIN field and a save button. Each switch reads its starting value from a store
 * once and hands its MutableState to a handler object, so the handler can change what the switch
 * shows. The PIN text is hoisted: the caller owns newPin, and the input filter and the save action
 * share that same state.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** LazyItem: Security & Privacy section with biometric unlock, new-device alert and PIN lock. */
@Composable
internal fun LazyItemScope.SecurityAndPrivacyItemContent(
    context: Context,
    palette: GlassPalette,
    newPin: MutableState<String>,
) {
    // Loaded only on first composition; later recompositions reuse this state, so the stored
    // config is not read again while the item stays composed. The biometric flag is one field of
    // this whole AutoDownloadConfig.
    val settings: MutableState<AutoDownloadConfig> = remember { mutableStateOf(AloSystemPrefs.loadAutoDownload(context)) }
    GlassCard(radius = 20.dp) {
        Text(text = "قفل امنیتی برنامه (PIN و اثر انگشت)", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(modifier = Modifier.height(6.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = "بازگشایی با اثر انگشت / تشخیص چهره (Biometric)", modifier = Modifier.weight(1f), color = palette.textPrimary, style = MaterialTheme.typography.bodySmall)
            // The handler is built anew on each recomposition, always with the same context and
            // remembered settings state.
            Switch(checked = settings.value.biometricEnabled, onCheckedChange = BiometricToggle(context, settings))
        }
        // Remembered like settings: the stored flag is read once, and the handler below receives
        // this state so it can flip the switch.
        val newDeviceAlert: MutableState<Boolean> = remember { mutableStateOf(AloChatExtrasStore.isNewDeviceAlertEnabled(context)) }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = "هشدار فوری ورود از دستگاه جدید 🔔", modifier = Modifier.weight(1f), color = palette.textPrimary, style = MaterialTheme.typography.bodySmall)
            Switch(checked = newDeviceAlert.value, onCheckedChange = NewDeviceAlertToggleHandler(context, newDeviceAlert))
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Remembered so the filter captures the caller's newPin once and the text field keeps one
        // callback instance across recompositions.
        val onPinChange = remember { PinInputFilter(newPin) }
        GlassTextField(value = newPin.value, onValueChange = onPinChange, placeholder = "پین ۴ تا ۶ رقمی (خالی = غیرفعال)", leadingIcon = Icons.Default.Pin, isPassword = true)
        Spacer(modifier = Modifier.height(8.dp))
        // Gets the same newPin state the field edits, so it works with the text typed there.
        LiquidButton(text = "ثبت قفل پین", onClick = PinSaveAction(context, newPin), modifier = Modifier.fillMaxWidth(), icon = Icons.Default.Lock)
    }
}
