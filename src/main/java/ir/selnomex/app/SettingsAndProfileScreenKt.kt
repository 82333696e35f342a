/*
 * Builds the Settings screen in Compose. A remembered string key selects either the settings home
 * list or one of several sub-screens, and each sub-screen gets a callback that sets the key back
 * to "ROOT". The home list shows saved accounts, menu rows and extra content, with a translucent
 * top bar and a theme toggle drawn over it. The shared helpers (sub-screen header, section card,
 * privacy row and quick pill) give the sub-screens one look. savePrivacy applies a config in a
 * fixed order: screen state, then the local store, then a background server sync. The
 * notifications and storage sub-screens load their settings from stores into remembered state, and
 * the notifications toggles write each change back at once.
 */
package ir.selnomex.app

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Routes between the home list and the sub-screens through one string key. Any key with no
 * matching branch, including "ROOT", falls to the else branch and shows the home list. The
 * settings themselves (theme, language, accounts) are owned by the caller: this screen only
 * reports changes through the callbacks and redraws from the parameters it is given.
 */
@Composable
fun SettingsScreen(
    session: UserSession,
    themeConfig: ThemeConfig,
    onThemeConfigChange: (ThemeConfig) -> Unit,
    language: AppLanguage = AppLanguage.FA,
    onLanguageChange: (AppLanguage) -> Unit = {},
    onSwitchAccount: (UserSession) -> Unit,
    onAddAccount: () -> Unit,
    onLogoutAccount: (UserSession) -> Unit,
    onlineStatusState: String = "ONLINE",
    onOpenCalls: () -> Unit = {},
    onOpenSubscription: () -> Unit = {},
    onReportBetaBug: () -> Unit = {}
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // The state object is kept as well as the delegated var so that it can be handed to
    // SettingsMenuItem, which writes the key directly.
    val subScreen = remember { mutableStateOf("ROOT") }
    var subScreenState by subScreen
    // A counter whose only job is to be a remember key; raising it invalidates the cached accounts
    // list below.
    val accountsTick = remember { mutableIntStateOf(0) }
    // Recomputed only when session or accountsTick changes. For example, a tick from 0 to 1
    // re-reads Store while session stays the same; otherwise the list is kept across
    // recompositions.
    val savedAccounts = remember(session, accountsTick.intValue) { Store.getSavedAccounts(context) }

    // Hardware/gesture back returns from any sub-screen to the settings home
    // instead of leaving the whole Settings screen.
    BackHandler(enabled = subScreenState != "ROOT") { subScreenState = "ROOT" }

    Box(Modifier.fillMaxSize()) {
        // Only one branch is composed at a time, so leaving a sub-screen drops its remembered
        // state, and it reloads from its stores when opened again.
        when (subScreenState) {
            "STORAGE" -> StorageAndCacheSubScreen { subScreenState = "ROOT" }
            "LANGUAGE" -> LanguagePickerScreen(
                current = language,
                onSelect = {
                    onLanguageChange(it)
                    subScreenState = "ROOT"
                },
                onBack = { subScreenState = "ROOT" }
            )
            "PRO_SHOP" -> AloPlusProShopScreen(
                session = session,
                onOpenFullSubscription = {
                    subScreenState = "ROOT"
                    onOpenSubscription()
                },
                onClose = { subScreenState = "ROOT" }
            )
            "CHAT" -> ChatCustomizationSubScreen(
                config = themeConfig,
                onThemeConfigChange = onThemeConfigChange,
                onOpenAppearanceStudio = { subScreenState = "APPEARANCE_STUDIO" },
                onBack = { subScreenState = "ROOT" }
            )
            "HELP" -> AloHelpGuideScreen { subScreenState = "ROOT" }
            "FOLDERS" -> FoldersManagerSubScreen { subScreenState = "ROOT" }
            "NOTIF" -> NotificationsSubScreen { subScreenState = "ROOT" }
            "FEATURES" -> FeaturesSettingsSubScreen(
                onlineStatusState = onlineStatusState,
                onBack = { subScreenState = "ROOT" }
            )
            "APPEARANCE_STUDIO" -> AppearanceStudioScreen(themeConfig, onThemeConfigChange) { subScreenState = "ROOT" }
            "SECURITY" -> SecurityAndPrivacySubScreen(session) { subScreenState = "ROOT" }
            else -> {
                // The 88.dp top padding keeps the first item clear of the header drawn on top in
                // the same Box, and the 138.dp bottom padding lets the last item scroll above
                // whatever sits at the screen's bottom edge.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 14.dp),
                    contentPadding = PaddingValues(top = 88.dp, bottom = 138.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {

                    // An add, switch or logout here changes saved accounts without changing
                    // session, so the logout action bumps accountsTick to force the reload.
                    item { AccountsItem(savedAccounts, onAddAccount, palette, session, onSwitchAccount, context, onLogoutAccount, accountsTick)(this) }

                    // The rows set subScreen to their raw key, so the keys used inside must match
                    // the branches above or the home list just stays shown.
                    item { SettingsMenuItem(palette, language, onOpenCalls, onOpenSubscription, onReportBetaBug, subScreen)(this) }

                    // Added last, so it appears below the accounts and menu rows in the scrolling
                    // list.
                    item { SettingsScreenItemContent(palette)(this) }
                }

                // Placed after the list inside the Box, so it is drawn over the list and the items
                // scroll underneath it.
                LiquidGlassSurface(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth(),
                    cornerRadius = 0.dp,
                    borderStroke = false,
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .statusBarsPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                LocalAloStrings.current.settings,
                                color = palette.textPrimary,
                                style = MaterialTheme.typography.titleLarge
                            )
                            // The click handler is whatever ThemeToggleAction builds from the
                            // current themeConfig. It is rebuilt on each recomposition, so it
                            // always acts on the latest config.
                            IconButton(
                                onClick = ThemeToggleAction(onThemeConfigChange, themeConfig),
                                modifier = Modifier.size(34.dp)
                            ) {
                                // ThemeToggleIcon returns a composable function, which is called
                                // at once to emit the icon.
                                ThemeToggleIcon(themeConfig, palette)()
                            }
                        }
                        HorizontalDivider(thickness = 0.6.dp, color = palette.divider)
                    }
                }
            }
        }
    }
}

/**
 * A small tappable tile with an icon over a one-line label. The caller's modifier comes first, so
 * the size and weight set by the caller apply to the whole tile.
 */
@Composable
internal fun ProfileQuickPill(label: String, icon: ImageVector, modifier: Modifier, onClick: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Clip comes before background so the fill takes the rounded shape. The click modifier comes
    // before padding, so the padded area is also touch-sensitive.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color(if (palette.isDark) 0xFF242830 else 0xFFF3EFFB))
            .bounceClickable(scale = 0.9f) { onClick() }
            .padding(horizontal = 6.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = palette.accentStart)
        Spacer(Modifier.height(4.dp))
        // maxLines = 1 keeps every pill the same height; longer labels are cut off instead of
        // wrapping.
        Text(
            text = label,
            color = palette.textPrimary,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Header row used by the sub-screens: a back pill on the left and a centred title. The title goes
 * through tr, so callers pass the raw Persian literals seen in this file.
 */
@Composable
internal fun SettingsSubHeader(title: String, onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    // The background is set before statusBarsPadding, so the base colour also fills the area
    // behind the status bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(palette.baseBg)
            .statusBarsPadding()
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        FloatingFrostedGlassPill(Modifier.size(42.dp), 22.dp, PaddingValues(0.dp)) {
            IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = palette.textPrimary)
            }
        }
        // End padding matches the back pill width so the title stays centred
        Text(
            text = tr(title),
            modifier = Modifier.weight(1f).padding(end = 42.dp),
            color = palette.textPrimary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

/* Telegram-like card section: a rounded panel with a tinted title, the supplied content, and an optional footer note. */
@Composable
internal fun TelegramSettingsSectionCard(
    sectionTitle: String,
    footerNote: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    val p = LocalGlassPalette.current
    val cardBackground = if (p.isDark) Color(0xFF16161B) else Color(0xFFFFFFFF)
        // The outer column stacks the rounded panel and the optional footer, so the footer sits
        // under the card rather than inside it.
        Column(modifier = Modifier.fillMaxWidth()) {
            // Clip and border use the same 20.dp shape, so the border follows the rounded corners.
            // Padding is applied last, so the title and content are inset inside the border.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(cardBackground)
                    .border(0.6.dp, p.divider, RoundedCornerShape(20.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                Text(
                    text = tr(sectionTitle),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = p.accentStart,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge
                )
                content()
            }
            // A null, empty or whitespace-only note draws nothing. The note is shown only when it
            // holds visible text, and it is translated through tr like the title.
            footerNote
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    Text(
                        text = tr(it),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 7.dp),
                        color = p.textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
        }
    }

// Applies the config to the screen state, persists it locally, then syncs it to the server in the background.
internal fun Context.savePrivacy(
    scope: CoroutineScope,
    state: MutableState<PrivacyConfig>,
    session: UserSession,
    config: PrivacyConfig
) {
    // The state changes first, so the UI shows the new value before any storage or network work.
    // The local save then runs directly on the calling thread, ahead of the launch.
    setPrivacyConfig(state, config)
    Store.savePrivacyConfig(this, config)
    // The sync runs in the given scope. If that scope is cancelled, for example when the calling
    // composable leaves composition, the sync may stop, while the local save has already finished.
    scope.launch {
        // this@savePrivacy is needed because inside launch, this refers to the CoroutineScope and
        // not the Context.
        OnlineBackend.syncPrivacySettingsToServer(this@savePrivacy, session, config)
    }
}

/**
 * A tappable row with a title on the left and the current value on the right, followed by a
 * divider. Both strings go through tr. The divider is emitted as a sibling after the Row, so every
 * row, including the last one, brings its own divider into the caller's layout.
 */
@Composable
internal fun PrivacyOptionRow(title: String, value: String, onClick: () -> Unit) {
    val palette = LocalGlassPalette.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .bounceClickable(onClick = { onClick() }, scale = 0.96f)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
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
    HorizontalDivider(thickness = 0.5.dp, color = palette.divider)
}

/**
 * Each toggle copies the config with one field changed, assigns it to the state and then saves it.
 * Because configs is a delegated property, the read after the assignment returns the new value.
 * For example, turning off channels stores the copy with channels = false.
 */
@Composable
private fun NotificationsSubScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // Loaded once each time this sub-screen enters composition. The same state object is shared
    // with NotificationsSubScreenItem, so changes made there and here are seen by both items.
    val cfgState = remember { mutableStateOf(Store.loadNotificationConfig(context)) }
    var configs by cfgState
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
            item { NotificationsSubScreenItem(palette, cfgState, context) }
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

/**
 * Returns the current value of the state holder with no other effect. When called during
 * composition, the read is tracked like any State read.
 */
internal fun notificationsSubScreenLambda106(state: MutableState<NotificationConfig>): NotificationConfig {
    return state.value
}

/**
 * Sub-screen for storage use, auto-download and proxy settings. Each section gets its own state
 * holder and writes through the item that owns it.
 */
@Composable
private fun StorageAndCacheSubScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    // Read once when the screen enters composition and kept by remember; the clear actions read it
    // again after they run.
    val breakdown = remember { mutableStateOf(Store.getMessengerStorageBreakdownKb(context)) }
    // Starts empty and is filled by the effect below. While it stays empty, including when the
    // lookup returns no entries, the per-chat item is left out.
    val perChatUsage = remember { mutableStateOf<List<ChatStorageEntry>>(emptyList()) }
    val autoDownload = remember { mutableStateOf(AloSystemPrefs.loadAutoDownload(context)) }
    val proxy = remember { mutableStateOf(AloProxyStore.load(context)) }
    // The host and port fields are copied once from the loaded proxy. The port is kept as text so
    // it can be edited freely. remember has no keys, so later changes to proxy do not refresh
    // these fields.
    val proxyHost = remember { mutableStateOf(proxy.value.host) }
    val proxyPort = remember { mutableStateOf(proxy.value.port.toString()) }

    // With a Unit key, the effect runs once each time this sub-screen enters composition and is
    // not restarted when the screen recomposes.
    LaunchedEffect(Unit) {
        perChatUsage.value = AloFastDb.getPerChatStorageBreakdown(context)
    }

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SettingsSubHeader("داده\u200cها، حافظه و پروکسی", onBack)
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp), contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // StorageBreakdownItem returns a function that is called with the lazy item scope, the
            // same pattern the home list uses.
            item { StorageBreakdownItem(palette, breakdown, context)(this) }
            if (perChatUsage.value.isNotEmpty()) item { StorageAndCacheChatsItem(palette, perChatUsage, context, scope) }
            // Unlike the breakdown item, this returned function is called with no receiver.
            item { StorageAndCacheItem(palette, autoDownload, context)() }
            item { ProxySettingsItem(palette, proxy, context, proxyHost, proxyPort) }
        }
    }
}

/**
 * Reads the current storage breakdown triple, the value held by the remembered breakdown state
 * above.
 */
internal fun storageAndCacheSubScreenLambda110(state: MutableState<Triple<Long, Long, Long>>): Triple<Long, Long, Long> {
    return state.value
}

/**
 * Reads the current per-chat storage list. Before the effect's lookup finishes, this is the empty
 * list.
 */
internal fun storageAndCacheSubScreenLambda113(state: MutableState<List<ChatStorageEntry>>): List<ChatStorageEntry> {
    return state.value
}

/**
 * Reads the current auto-download config held for the storage sub-screen.
 */
internal fun storageAndCacheSubScreenLambda116(state: MutableState<AutoDownloadConfig>): AutoDownloadConfig {
    return state.value
}

/**
 * Reads the current proxy config held for the storage sub-screen.
 */
internal fun storageAndCacheSubScreenLambda119(state: MutableState<AloProxyConfig>): AloProxyConfig {
    return state.value
}

/**
 * Reads the current text of one of the two string states. It has the same body as the next helper;
 * neither ties itself to host or port.
 */
internal fun storageAndCacheSubScreenLambda122(state: MutableState<String>): String {
    return state.value
}

/**
 * Reads the current text of a string state, like the previous helper. A blank port field stays a
 * string here, and no conversion happens in this function.
 */
internal fun storageAndCacheSubScreenLambda125(state: MutableState<String>): String {
    return state.value
}
