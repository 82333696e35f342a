package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Applies the config to the screen state, persists it locally, then syncs it to the server in the background.
private fun Context.savePrivacy(
    scope: CoroutineScope,
    state: MutableState<PrivacyConfig>,
    session: UserSession,
    config: PrivacyConfig
) {
    // The screen state is updated first, so the UI shows the change before any I/O runs.
    updatePrivacyState(state, config)
    Store.savePrivacyConfig(this, config)
    // The local save happens before the sync starts, so a failed or cancelled sync still leaves
    // the new config stored on the device. Cancelling the scope also cancels the sync.
    scope.launch {
        // Inside launch, "this" is the coroutine scope, so the Context receiver has to be named
        // explicitly.
        OnlineBackend.syncPrivacySettingsToServer(this@savePrivacy, session, config)
    }
}

@Composable
private fun PrivacyOptionRow(title: String, value: String, onClick: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Padding comes after the click modifier, so the padded area also takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .bounceClickable(onClick = { onClick() }, scale = 0.96f)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both title and value go through tr, so callers pass untranslated keys.
        Text(
            text = tr(title),
            style = MaterialTheme.typography.bodyLarge,
            color = palette.textPrimary
        )
        Text(
            text = tr(value),
            style = MaterialTheme.typography.bodyMedium,
            color = palette.accentStart,
            fontWeight = FontWeight.Medium
        )
    }
    // The divider sits outside the Row, so it is not clipped or clickable, and every row,
    // including the last, ends with one.
    HorizontalDivider(thickness = 0.5.dp, color = palette.divider)
}

@Composable
private fun NotificationsSubScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // The config is read from the store once, when this screen enters composition. It is not
    // reloaded while the screen stays open.
    var configs by remember { mutableStateOf(Store.loadNotificationConfig(context)) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.baseBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsSubHeader("نوتیفیکیشن‌ها و صدا", onBack)
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(top = 8.dp, bottom = 136.dp)
        ) {
            item {
                GlassCard(radius = 18.dp) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text(tr("نوتیفیکیشن‌ها"), color = palette.textPrimary, fontWeight = FontWeight.Bold)
                        LabeledToggle(
                            title = "نوتیف کانال‌ها",
                            checked = configs.channels,
                            onCheckedChange = {
                                configs = configs.copy(channels = it)
                                Store.saveNotificationConfig(context, configs)
                            }
                        )
                        LabeledToggle(
                            title = "نوتیف گروه‌ها",
                            checked = configs.groups,
                            onCheckedChange = {
                                configs = configs.copy(groups = it)
                                Store.saveNotificationConfig(context, configs)
                            }
                        )
                        LabeledToggle(
                            title = "نوتیف چت‌ها",
                            checked = configs.chats,
                            onCheckedChange = {
                                configs = configs.copy(chats = it)
                                Store.saveNotificationConfig(context, configs)
                            }
                        )
                        LabeledToggle(
                            title = "بج تعداد چت‌ها",
                            checked = configs.chatBadges,
                            onCheckedChange = {
                                configs = configs.copy(chatBadges = it)
                                Store.saveNotificationConfig(context, configs)
                            }
                        )
                        LabeledToggle(
                            title = "اعلان واقعیت افزوده",
                            checked = configs.arInvite,
                            onCheckedChange = {
                                configs = configs.copy(arInvite = it)
                                Store.saveNotificationConfig(context, configs)
                            }
                        )
                    }
                }
            }
        }
    }
}
