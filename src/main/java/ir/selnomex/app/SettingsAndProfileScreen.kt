/*
 * Builds the settings sub-screens: a proxy card, chat customization, security and privacy with
 * active sessions and two-factor login, and a folder manager with a rename dialog. It also
 * provides one-line setters for state holders. The three sub-screens share a layout:
 * SettingsSubHeader, then a LazyColumn with 14dp side padding and 138dp bottom padding. Each
 * screen keeps its state in remembered MutableState holders, seeded from Store. These holders go
 * to helper composables and click-handler factories, which read and write the same objects.
 * Network calls run in the screen's coroutine scope, and their results are written back into
 * state, which recomposes the affected items.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Triple
import kotlinx.coroutines.launch

/**
 * Declared on LazyItemScope, so it can only be called inside a lazy list item. Host and port come
 * in as separate string states, so typing in the fields does not change proxyCfg.
 */
@Composable
internal fun LazyItemScope.ProxySettingsItem(
    palette: GlassPalette,
    proxyCfg: MutableState<AloProxyConfig>,
    appCtx: Context,
    proxyHost: MutableState<String>,
    proxyPort: MutableState<String>,
) {
    // All controls sit in one card: the enable row, the type chips, the host and port fields, and
    // the save button, stacked in that order.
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
            // The switch shows and saves proxyCfg.enabled, not the host or port fields.
            Switch(
                checked = proxyCfg.value.enabled,
                onCheckedChange = ProxyEnabledChanged(appCtx, proxyCfg),
            )
        }

        Spacer(Modifier.height(8.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The chip is selected only when type is exactly "HTTP". The comparison is
            // case-sensitive, so a stored value such as "http" leaves both chips unselected.
            FilterChip(
                selected = proxyCfg.value.type == "HTTP",
                onClick = ProxyNoneSelected(proxyCfg),
                label = { Text("HTTP") },
            )
            // The label reads SOCKS5, but selection checks for the string "SOCKS". The two chips
            // are the only type controls shown.
            FilterChip(
                selected = proxyCfg.value.type == "SOCKS",
                onClick = ProxySocksSelected(proxyCfg),
                label = { Text("SOCKS5") },
            )
        }

        Spacer(Modifier.height(8.dp))

        // Every keystroke is written to proxyHost as is. No trimming or validation happens in this
        // composable.
        GlassTextField(proxyHost.value, { proxyHost.value = it }, "آدرس سرور پروکسی (IP یا دامنه)")
        Spacer(Modifier.height(6.dp))
        // The port stays a String here. Nothing in this composable converts it to a number, so
        // non-digit input is accepted into the field.
        GlassTextField(proxyPort.value, { proxyPort.value = it }, "پورت (مثلاً 1080 یا 8080)")

        Spacer(Modifier.height(8.dp))

        // Host and port edits stay in their own states and reach proxyCfg only through the save
        // handler.
        LiquidButton(
            "ذخیره و اعمال پروکسی",
            ProxySaveClicked(appCtx, proxyCfg, proxyHost, proxyPort),
            Modifier.fillMaxWidth(),
            icon = Icons.Default.VpnKey,
        )
    }
}

/**
 * Holds no copy of config. A change is only reported through onThemeConfigChange, so the preview
 * updates only when the caller passes the new config back in. onOpenAppearanceStudio defaults to
 * doing nothing.
 */
@Composable
internal fun ChatCustomizationSubScreen(
    config: ThemeConfig, onThemeConfigChange: (ThemeConfig) -> Unit,
    onOpenAppearanceStudio: () -> Unit = {}, onBack: () -> Unit,
) {
    val palette = LocalGlassPalette.current
    // The list of colour-code and label pairs is rebuilt on every recomposition and handed to
    // BubbleColorPicker unchanged. Order here is the order the picker receives.
    val bubbleColors = listOf("" to "پیش‌فرض", "#2AABEE" to "آبی", "#7C3AED" to "بنفش", "#059669" to "سبز", "#DB2777" to "صورتی", "#EA580C" to "نارنجی")
    Column(modifier = Modifier.fillMaxSize()) {
        SettingsSubHeader("تنظیمات چت و رابط کاربری", onBack)
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
        ) {
            // The preview and the colour picker read the same config parameter, so they always
            // show the same state.
            item { ChatCustomizationPreview(config, onOpenAppearanceStudio, palette) }
            item { BubbleColorPicker(palette, config, onThemeConfigChange, bubbleColors) }
        }
    }
}

@Composable
internal fun SecurityAndPrivacySubScreen(session: UserSession, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current

    // Without a key, remember loads the privacy config from Store only when the screen enters
    // composition, not on each recomposition.
    val privacy = remember { mutableStateOf(Store.loadPrivacyConfig(context)) }
    // Kept as a MutableState object, not just a delegate, so revokeAllOtherSessionsClick can write
    // into the same holder that sessionList reads.
    val sessions = remember { mutableStateOf(Store.getActiveSessions(context)) }
    // sessionList and sessions are two views of one state. A write through either one recomposes
    // the session card.
    var sessionList by sessions
    // Starts true, so the spinner hides the locally cached sessions until both server calls in the
    // LaunchedEffect have returned.
    var sessionsLoading by remember { mutableStateOf(true) }
    val pinNew = remember { mutableStateOf("") }
    var twoFactorCode by remember { mutableStateOf("") }
    // The first guess comes from the local config: enabled when the stored code is not blank, so
    // "" or "   " gives false. The server status then overwrites it.
    var twoFaEnabled by remember { mutableStateOf(!privacy.value.twoFactorCode.isBlank()) }

    // Refresh the active sessions and the 2FA status from the server
    LaunchedEffect(Unit) {
        // The list is replaced only on success. On failure, the list loaded from Store stays on
        // screen.
        OnlineBackend.fetchActiveSessionsOnline(context, session).onSuccess {
            sessionList = it
        }
        // Runs only after the session fetch finishes, since both calls are in the same coroutine.
        // Only the first component of the returned status is read.
        val status = OnlineBackend.fetchTwoFactorStatusOnline(context, session)
        twoFaEnabled = status.first
        // Cleared only after both calls finish. Because the effect is keyed on Unit, it runs once
        // each time the screen enters composition and is cancelled when it leaves.
        sessionsLoading = false
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsSubHeader("امنیت و حریم خصوصی", onBack)
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 14.dp),
            contentPadding = PaddingValues(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                SettingCard("نشست‌های فعال", "دستگاه‌هایی که وارد حساب شده‌اند") {
                    // Three exclusive states: the spinner while loading, a notice for an empty
                    // list, and otherwise one row per session.
                    if (sessionsLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    } else if (sessionList.isEmpty()) {
                        Text("هیچ نشست فعالی یافت نشد.", color = palette.textSecondary)
                    } else {
                        // All sessions are composed inside this single lazy item with forEach, so
                        // the whole list is built at once rather than lazily.
                        sessionList.forEach { active ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.spacedBy(2.dp),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // The first line joins device name and platform with a bullet,
                                    // for example "Pixel • Android".
                                    Text(
                                        text = "${active.deviceName} • ${active.platform}",
                                        color = palette.textPrimary,
                                        modifier = Modifier,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 13.sp
                                    )
                                    Text(
                                        text = active.location,
                                        color = palette.textSecondary,
                                        modifier = Modifier,
                                        fontSize = 12.sp
                                    )
                                    Text(
                                        text = active.lastActive,
                                        color = palette.textSecondary,
                                        modifier = Modifier,
                                        fontSize = 11.sp
                                    )
                                }
                                // The current session gets no remove button, so it cannot be
                                // revoked from its own row.
                                if (!active.isCurrent) {
                                    TextButton(
                                        onClick = {
                                            scope.launch {
                                                // Revoke and refetch run in order in one coroutine,
                                                // so the refreshed list is requested only after the
                                                // revoke call returns. The revoke result itself is
                                                // not checked here.
                                                OnlineBackend.revokeSessionOnline(context, session, active.id)
                                                OnlineBackend.fetchActiveSessionsOnline(context, session).onSuccess {
                                                    sessionList = it
                                                }
                                            }
                                        }
                                    ) {
                                        Text("حذف", color = palette.accentStart)
                                    }
                                }
                            }
                            HorizontalDivider(modifier = Modifier, thickness = 1.dp, color = palette.divider)
                        }
                        // The handler gets the sessions holder, so the list it fetches after
                        // revoking replaces what every row reads.
                        TextButton(onClick = revokeAllOtherSessionsClick(scope, context, session, sessions)) {
                            Text("خروج از همه دستگاه‌های دیگر", color = palette.accentStart)
                        }
                    }
                }
            }

            // SecurityAndPrivacyItem returns a function that is applied at once to this item's
            // LazyItemScope.
            item { SecurityAndPrivacyItem(privacy, context, scope, session)(this) }

            item {
                // A snapshot of the flag, taken for this composition, that drives both the status
                // text and its colour.
                val isEnabled = twoFaEnabled
                SettingCard("ورود دو مرحله‌ای (2FA)", "امنیت بیشتر با کد موقت پویا") {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The status text is green when enabled and red when disabled, and its
                        // wording changes to match.
                        Text(
                            text = if (isEnabled) "ورود دو مرحله‌ای فعال است" else "ورود دو مرحله‌ای غیر فعال است",
                            color = if (isEnabled) Color(0xFF39D98A) else Color(0xFFFF4D4D),
                            modifier = Modifier,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 13.sp
                        )
                        // The handler ignores the new checked value and branches on the current
                        // flag. Turning on sends the typed code; turning off sends an empty
                        // string. The flag flips only after the save call returns.
                        Switch(checked = twoFaEnabled, onCheckedChange = {
                            if (!twoFaEnabled) {
                                scope.launch {
                                    OnlineBackend.saveTwoFactorToServer(context, session, twoFactorCode)
                                    twoFaEnabled = true
                                }
                            } else {
                                scope.launch {
                                    OnlineBackend.saveTwoFactorToServer(context, session, "")
                                    twoFaEnabled = false
                                }
                            }
                        })
                    }
                    Box(modifier = Modifier.height(6.dp))
                    // The typed code lives only in this composable's state. It is sent only by the
                    // switch or the button below and is not written to Store here.
                    OutlinedTextField(
                        value = twoFactorCode,
                        onValueChange = { twoFactorCode = it },
                        placeholder = { Text("کد 6 رقمی جدید جهت ارسال به تلگرام") },
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp),
                        colors = glassTextFieldColors()
                    )
                    // Sends the current code whether the switch is on or off. The toast follows
                    // the save call in the same coroutine, and twoFaEnabled is left unchanged.
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            scope.launch {
                                OnlineBackend.saveTwoFactorToServer(context, session, twoFactorCode)
                                showToast(context, "کد دو عاملی ثبت شد")
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = palette.accentStart),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text("ثبت کد جدید", color = Color.Black, fontWeight = FontWeight.Bold)
                    }
                }
            }

            // pinNew is owned by this screen and handed down, so its text survives recomposition
            // of that item.
            item { SecurityAndPrivacyItemContent(context, palette, pinNew) }
        }
    }
}

/**
 * Shows a short toast. The callers here run in rememberCoroutineScope coroutines, which in Compose
 * on Android resume on the UI thread that Toast requires.
 */
private fun showToast(context: Context, text: String) {
    android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show()
}

/** Outlined text field colours that follow the glass palette. */
@Composable
private fun glassTextFieldColors() = LocalGlassPalette.current.let { p ->
    androidx.compose.material3.OutlinedTextFieldDefaults.colors(
        focusedTextColor = p.textPrimary,
        unfocusedTextColor = p.textPrimary,
        focusedBorderColor = p.accentStart,
        unfocusedBorderColor = p.borderLight,
        focusedContainerColor = p.glassSurface,
        unfocusedContainerColor = p.glassSurface
    )
}

@Composable
internal fun FoldersManagerSubScreen(onBack: () -> Unit) {
    // The context feeds the Store load below and is passed to the item helpers and the rename
    // action.
    val ctx = LocalContext.current
    val palette = LocalGlassPalette.current
    // Folder names are loaded from Store once, on entry. Later changes reach this list only
    // through the helpers that receive the folders holder.
    val folders = remember { mutableStateOf(Store.getCustomFolders(ctx)) }
    val newFolderName = remember { mutableStateOf("") }
    // null means no folder is being edited and no dialog is shown. A number opens the rename
    // dialog for the folder at that position.
    val editingFolderIdx = remember { mutableStateOf<Int?>(null) }

    Column(modifier = Modifier.fillMaxSize()) {
        SettingsSubHeader("پوشه‌های پیام", onBack)
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // FoldersManagerItem returns a receiver function. with(...) runs it with invoke()
            // inside this item.
            item { with(FoldersManagerItem(palette, newFolderName, ctx, folders)) { invoke() } }
            // Rows are keyed by position, so each button's index refers to the folder at that slot
            // in the current list.
            val indices = folders.value.indices.toList()
            // indices is 0 until size, so item i and indices[i] name the same position.
            // FolderItemContent's result is applied to this item scope and index.
            items(indices.size, itemContent = { i -> FolderItemContent(indices, folders, palette, ctx, editingFolderIdx)(this, i) })
        }
        // Read once into a local value, so the null and range checks below apply to a stable
        // value.
        val idx = editingFolderIdx.value
        // The range check keeps a stale index from opening the dialog. For example, with three
        // folders, index 3 shows nothing even though editingFolderIdx stays 3.
        if (idx != null && idx in folders.value.indices) {
            // remember(idx) re-seeds the field with the chosen folder's current name whenever a
            // different index is opened.
            val editedName = remember(idx) { mutableStateOf(folders.value[idx]) }
            AlertDialog(
                onDismissRequest = { editingFolderIdx.value = null },
                title = {
                    Text("ویرایش پوشه")
                },
                text = {
                    GlassTextField(
                        value = editedName.value,
                        onValueChange = FoldersManagerNameChanged(editedName),
                        label = "نام جدید پوشه",
                    )
                },
                // A blank name leaves the folder unchanged, yet the dialog still closes.
                confirmButton = {
                    LiquidButton("ذخیره", onClick = RenameFolderAction(idx, ctx, editedName, folders, editingFolderIdx))
                },
                dismissButton = {
                    TextButton(onClick = { editingFolderIdx.value = null }) {
                        // The cancel action only clears editingFolderIdx and leaves the folder
                        // list untouched. The container colour follows palette.isDark.
                        Text("لغو", color = MaterialTheme.colorScheme.onSurface)
                    }
                },
                containerColor = if (palette.isDark) Color(0xFF1E2C3A) else Color.White,
            )
        }
    }
}

// Small state-setter helpers used by the settings and profile screens.
// Each helper takes a state holder and a new value and stores that value in the state.

internal fun setProfilePlayer(state: MutableState<MediaPlayer?>, player: MediaPlayer?) {
    // Only the reference is stored. The previous player, if any, is neither stopped nor released
    // here.
    state.value = player
}

internal fun setProfilePosts(state: MutableState<List<PublicPost>>, list: List<PublicPost>) {
    // The list reference is stored as given. Changes made later inside a mutable list passed here
    // would not count as a state change.
    state.value = list
}

internal fun setProfileUri(state: MutableState<Uri?>, uri: Uri?) {
    state.value = uri
}

internal fun setProfileText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setProfilePost(state: MutableState<PublicPost?>, post: PublicPost?) {
    state.value = post
}

internal fun setSettingsText(state: MutableState<String>, s: String) {
    state.value = s
}

/**
 * Writes intValue on MutableIntState, which holds a primitive Int without boxing.
 */
internal fun setSettingsIndex(state: MutableIntState, i: Int) {
    state.intValue = i
}

internal fun setPrivacyConfig(state: MutableState<PrivacyConfig>, config: PrivacyConfig) {
    state.value = config
}

internal fun setActiveSessions(state: MutableState<List<ActiveSessionItem>>, list: List<ActiveSessionItem>) {
    state.value = list
}

internal fun setSecurityFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setSecuritySecondText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setNotificationConfig(state: MutableState<NotificationConfig>, config: NotificationConfig) {
    state.value = config
}

internal fun setStorageUsage(state: MutableState<Triple<Long, Long, Long>>, triple: Triple<Long, Long, Long>) {
    // The three Long values are stored together as one Triple, so readers always see them updated
    // at the same moment.
    state.value = triple
}

internal fun setChatStorageEntries(state: MutableState<List<ChatStorageEntry>>, list: List<ChatStorageEntry>) {
    state.value = list
}

internal fun setAutoDownloadConfig(state: MutableState<AutoDownloadConfig>, config: AutoDownloadConfig) {
    state.value = config
}

internal fun setAloProxyConfig(state: MutableState<AloProxyConfig>, config: AloProxyConfig) {
    state.value = config
}

internal fun setStorageFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setStorageSecondText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setFolderPaths(state: MutableState<List<String>>, list: List<String>) {
    state.value = list
}

internal fun setFolderFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setFolderSelectedIndex(state: MutableState<Int?>, integer: Int?) {
    // Accepts null as well as an index, so callers can clear the selection with the same helper.
    state.value = integer
}

internal fun setFolderSecondText(state: MutableState<String>, s: String) {
    state.value = s
}
