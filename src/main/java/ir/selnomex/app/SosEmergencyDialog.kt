/*
 * Builds the SOS alert dialog from three pieces of remembered state: the loaded features config,
 * plus the phone and message being edited, which start from that config. The text fields and the
 * chips change only the edited state, and the send action receives all three together with
 * onDismiss.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Emergency
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * SOS dialog of the offline hub: the emergency phone and text start from the saved features config,
 * two chips fill in a ready text, and sending (SosSendAction) saves both and texts them with the
 * last known location. The dialog closes on a successful send or through [onDismiss].
 */
@Composable
fun SosEmergencyDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val p = LocalGlassPalette.current
    // Loaded once each time the dialog enters composition, not on every recomposition.
    val cfg = remember { mutableStateOf(FeatureStore.load(context)) }
    // Seeded from the config only at first composition. Edits stay in this state until
    // SosSendAction runs, and leaving through cancel saves nothing here.
    val phone = remember { mutableStateOf(cfg.value.sosEmergencyPhone) }
    val msgText = remember { mutableStateOf(cfg.value.sosEmergencyText) }

    // Tapping outside the dialog or pressing back calls onDismiss, the same path as the cancel
    // button.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = LocalDesignSystem.current.dialogContainerBg,
        titleContentColor = p.textPrimary, textContentColor = p.textPrimary,
        title = { Text("🆘 پیامک اضطراری SOS", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("متن زیر همراه با آخرین موقعیت GPS گوشی با پیامک سیم‌کارت به مخاطب اضطراری فرستاده می‌شود.", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                // The typed value comes back through SosPhoneChange into phone, and the field then
                // displays that value.
                GlassTextField(phone.value, SosPhoneChange(phone), "شماره مخاطب اضطراری", Modifier, Icons.Default.Phone)
                GlassTextField(msgText.value, SosMsgChange(msgText), "متن پیام اضطراری", Modifier, singleLine = false)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The chips write into msgText, so their ready text can still be edited before
                    // sending.
                    AssistChip(onClick = SosHelpMessageAction(msgText), label = { Text("کمک فوری") })
                    AssistChip(onClick = SosLocationMessageAction(msgText), label = { Text("سالم رسیدم") })
                }
            }
        },
        confirmButton = {
            LiquidButton("ارسال SOS", SosSendAction(context, cfg, phone, msgText, onDismiss), Modifier, Icons.Default.Emergency, danger = true)
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } }
    )
}
