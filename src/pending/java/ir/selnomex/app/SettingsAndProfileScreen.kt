package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun LazyItemScope.ProxySettingsItem(
    palette: GlassPalette,
    proxyCfg: MutableState<AloProxyConfig>,
    appCtx: Context,
    proxyHost: MutableState<String>,
    proxyPort: MutableState<String>,
) {
    GlassCard(cornerRadius = 20.dp) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "پروکسی داخلی (HTTP / SOCKS5) 🛡️",
                style = MaterialTheme.typography.titleSmall,
                color = palette.accentStart,
            )
            // proxyToggleHandler returns the (Boolean) -> Unit callback. The switch shows
            // proxyCfg.enabled, not the host or port fields.
            Switch(
                checked = proxyCfg.value.enabled,
                onCheckedChange = proxyToggleHandler(appCtx, proxyCfg),
            )
        }

        Spacer(Modifier.height(8.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Selection compares the stored type with the literal strings "HTTP" and "SOCKS". The
            // SOCKS5 chip stores "SOCKS", and any other stored value leaves both chips unselected.
            FilterChip(
                selected = proxyCfg.value.type == "HTTP",
                onClick = { setProxyType(proxyCfg, "HTTP") },
                label = { Text("HTTP") },
            )
            FilterChip(
                selected = proxyCfg.value.type == "SOCKS",
                onClick = { setProxyType(proxyCfg, "SOCKS") },
                label = { Text("SOCKS5") },
            )
        }

        Spacer(Modifier.height(8.dp))

        GlassTextField(proxyHost.value, { proxyHost.value = it }, "آدرس سرور پروکسی (IP یا دامنه)")
        Spacer(Modifier.height(6.dp))
        // The port is held as typed text here.
        GlassTextField(proxyPort.value, { proxyPort.value = it }, "پورت (مثلاً 1080 یا 8080)")

        Spacer(Modifier.height(8.dp))

        // applyProxyConfig is called on every recomposition and returns the click handler. Host
        // and port edits stay in their own states and reach proxyCfg only through that handler.
        LiquidButton(
            "ذخیره و اعمال پروکسی",
            applyProxyConfig(appCtx, proxyCfg, proxyHost, proxyPort),
            Modifier.fillMaxWidth(),
            icon = Icons.Default.VpnKey,
        )
    }
}
