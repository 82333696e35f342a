package ir.selnomex.app

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Shows either the settings home list or one sub-screen chosen by a string key. Every sub-screen's
 * back action returns to "ROOT" rather than to the screen that opened it.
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
    // Held with remember, not rememberSaveable, so recreating the activity returns to the home
    // list.
    var subScreenState by remember { mutableStateOf("ROOT") }
    var accountsTick by remember { mutableIntStateOf(0) }
    // Reloaded only when the session changes or accountsTick is bumped, so Store is not read on
    // every recomposition.
    val savedAccounts = remember(session, accountsTick) { Store.getSavedAccounts(context) }

    // Hardware/gesture back returns from any sub-screen to the settings home
    // instead of leaving the whole Settings screen.
    BackHandler(enabled = subScreenState != "ROOT") { subScreenState = "ROOT" }

    Box(Modifier.fillMaxSize()) {
        // Any key not listed, including "ROOT", falls to the home list. Leaving APPEARANCE_STUDIO
        // goes to ROOT even when CHAT opened it. PRO_SHOP resets to ROOT before onOpenSubscription
        // runs, so the settings home shows again when that flow returns.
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
                themeConfig = themeConfig,
                onChange = onThemeConfigChange,
                onOpenAppearance = { subScreenState = "APPEARANCE_STUDIO" },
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
                // The 88.dp top padding keeps the first item from starting under the header bar,
                // which is drawn over this list.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 14.dp),
                    contentPadding = PaddingValues(top = 88.dp, bottom = 138.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {

                    item {
                        // An add, switch or logout here changes saved accounts without changing
                        // session, so onAccountsChanged bumps accountsTick to force the reload.
                        AccountsSection(
                            savedAccounts = savedAccounts,
                            onAddAccount = onAddAccount,
                            palette = palette,
                            session = session,
                            onSwitchAccount = onSwitchAccount,
                            context = context,
                            onLogoutAccount = onLogoutAccount,
                            onAccountsChanged = { accountsTick++ }
                        )
                    }

                    item {
                        // openSubScreen sets the raw key, so the keys used inside must match the
                        // branches above or the home list just stays shown.
                        MainOptionsSection(
                            palette = palette,
                            language = language,
                            onOpenCalls = onOpenCalls,
                            onOpenSubscription = onOpenSubscription,
                            onReportBetaBug = onReportBetaBug,
                            openSubScreen = { subScreenState = it }
                        )
                    }

                    item {
                        ProfileFooter(palette)
                    }
                }

                // Drawn after the list inside the same Box, so it sits on top and the list scrolls
                // beneath it.
                LiquidGlassSurface(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth(),
                    cornerRadius = 0.dp,
                    borderStroke = false,
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // statusBarsPadding is applied inside the glass surface, so the surface itself
                    // reaches behind the status bar while the title stays below it.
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
                                LocalAloStrings.current.tabSettings,
                                color = palette.textPrimary,
                                style = MaterialTheme.typography.titleLarge
                            )
                            IconButton(
                                onClick = { ThemeToggleAction(onThemeConfigChange, themeConfig) },
                                modifier = Modifier.size(34.dp)
                            ) {
                                ThemeToggleIcon(themeConfig, palette)
                            }
                        }
                        HorizontalDivider(thickness = 0.6.dp, color = palette.divider)
                    }
                }
            }
        }
    }
}
