package ir.selnomex.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

class MainActivity : FragmentActivity() {

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * which the result API requires. The callback is empty, so grant or denial results are
     * ignored.
     */
    private val permLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    /**
     * Builds one runtime-permission request covering every feature, with the list adjusted to the
     * device's API level.
     */
    private fun requestAllPermissions() {
        val perms = mutableListOf(
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // The Bluetooth scan, advertise and connect runtime permissions exist only from API 31, so
        // they are added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            perms += Manifest.permission.BLUETOOTH_SCAN
            perms += Manifest.permission.BLUETOOTH_ADVERTISE
            perms += Manifest.permission.BLUETOOTH_CONNECT
        }
        // From API 33, media reads need the per-type image and video permissions; below that,
        // READ_EXTERNAL_STORAGE is requested instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms += "android.permission.NEARBY_WIFI_DEVICES"
            perms += Manifest.permission.POST_NOTIFICATIONS
            perms += Manifest.permission.READ_MEDIA_IMAGES
            perms += Manifest.permission.READ_MEDIA_VIDEO
        } else {
            perms += Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // A single launch asks for the whole set at once.
        permLauncher.launch(perms.toTypedArray())
    }

    companion object {
        // Observable holders so an open-room request or shared text taken off an
        // intent reaches the composition.
        private val incomingSharedTextState = mutableStateOf<String?>(null)
        /**
         * Process-wide snapshot state: a value set here outlives activity recreation, and
         * composables that read it recompose when it changes.
         */
        var incomingSharedText: String?
            get() = incomingSharedTextState.value
            set(value) { incomingSharedTextState.value = value }

        private val incomingOpenRoomIdState = mutableStateOf<String?>(null)
        var incomingOpenRoomId: String?
            get() = incomingOpenRoomIdState.value
            set(value) { incomingOpenRoomIdState.value = value }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent arriving while the activity is already running.
        handleIncomingIntent(intent)
    }

    /** Pull the open-room extra and ACTION_SEND text off an intent into the
     *  incoming* state so the composition can act on them. */
    private fun handleIncomingIntent(intent: Intent?) {
        if (intent == null) return
        // A missing or blank extra leaves the previous value untouched, because this code only
        // sets these values and never clears them.
        intent.getStringExtra("open_room_id")
            ?.takeIf { it.isNotBlank() }
            ?.let { incomingOpenRoomId = it }
        // Only plain-text ACTION_SEND shares are taken; other share types are ignored.
        if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {
            intent.getStringExtra(Intent.EXTRA_TEXT)?.takeIf { it.isNotBlank() }
                ?.let { incomingSharedText = it }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // ---- App start, in order ----
        // 1. Restore the saved directory of peers.
        Directory.loadSavedPeers(this)
        // Install the crash reporter.
        AloCrashReporter.install(this)
        // 2. Load proxy endpoints into the store.
        AloProxyStore.load(this)
        // 3. Make sure the notification channels exist.
        AloMessageNotifier.ensureChannels(this)
        // Handles the launching intent. Intents delivered later arrive through onNewIntent.
        handleIncomingIntent(intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Notification permission is a runtime request only from API 33, and the request is
            // made only when it is not already granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                permLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }
        }
        setContent {
            // Live theme config — mutating it re-themes the entire UI.
            val themeConfigState = remember { mutableStateOf(Store.loadThemeConfig(this)) }
            // Live language — changing it swaps the strings and the layout direction.
            val languageState = remember { mutableStateOf(Store.getLanguage(this)) }
            val language = languageState.value
            // Strings are rebuilt only when the language changes, not on every recomposition.
            val strings = remember(language) { stringsFor(language) }
            val themeConfig = themeConfigState.value
            val glass = remember(themeConfig) { buildDesignSystem(themeConfig) }
            val palette = remember(themeConfig) { buildGlassPalette(themeConfig) }
            // Typography is keyed on fontScale alone, so other theme changes reuse it.
            val font = remember(themeConfig.fontScale) { buildAppTypography(themeConfig.fontScale) }
            val view = LocalView.current
            // Runs after each successful composition, so system-bar icon contrast follows the
            // palette. A dark palette gets light icons.
            SideEffect {
                // The view's context may not be an Activity; in that case the bars are left as
                // they are.
                val window = (view.context as? Activity)?.window ?: return@SideEffect
                val controller = WindowCompat.getInsetsController(window, view)
                controller.isAppearanceLightStatusBars = !palette.isDark
                controller.isAppearanceLightNavigationBars = !palette.isDark
            }
            // Surface tones are fixed per mode, and only the accent, background and text colours
            // come from the palette.
            val colorScheme = if (palette.isDark) {
                darkColorScheme(
                    primary = palette.accentStart,
                    onPrimary = Color.White,
                    secondary = palette.accentEnd,
                    onSecondary = Color.White,
                    background = palette.baseBg,
                    onBackground = palette.textPrimary,
                    surface = Color(0xFF1C1F23),
                    onSurface = palette.textPrimary,
                    surfaceVariant = Color(0xFF24282E),
                    onSurfaceVariant = palette.textSecondary,
                    outline = Color(0x28FFFFFF),
                    surfaceContainer = Color(0xFF1C1F23),
                    surfaceContainerHigh = Color(0xFF24282E),
                    surfaceContainerHighest = Color(0xFF2B3038)
                )
            } else {
                lightColorScheme(
                    primary = palette.accentStart,
                    onPrimary = Color.White,
                    secondary = palette.accentEnd,
                    onSecondary = Color.White,
                    background = palette.baseBg,
                    onBackground = palette.textPrimary,
                    surface = Color.White,
                    onSurface = palette.textPrimary,
                    surfaceVariant = Color(0xFFF3EFFB),
                    onSurfaceVariant = palette.textSecondary,
                    outline = Color(0x1F000000),
                    surfaceContainer = Color(0xFFF7F5FC),
                    surfaceContainerHigh = Color.White,
                    surfaceContainerHighest = Color(0xFFEDE8F7)
                )
            }
            // RTL when the active language is right-to-left so the whole UI
            // mirrors (Material composables flip via the local layout direction).
            CompositionLocalProvider(
                LocalLayoutDirection provides
                    if (language.isRtl) LayoutDirection.Rtl
                    else LayoutDirection.Ltr,
                LocalGlassPalette provides palette,
                LocalDesignSystem provides glass,
                LocalAppLanguage provides language,
                LocalAloStrings provides strings,
                LocalContentColor provides palette.textPrimary,
            ) {
                MaterialTheme(colorScheme = colorScheme, typography = font) {
                    // Outer Surface gets a real fill so the app never paints a
                    // transparent body.
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = palette.baseBg,
                        contentColor = palette.textPrimary
                    ) {
                        // Circular-reveal theme transition: bumped whenever the
                        // theme crosses the light↔dark boundary or the visual
                        // world changes.
                        var themeRevealTick by remember { mutableIntStateOf(0) }
                        // Animated background beneath the app content.
                        LiquidAnimatedBackground {
                            SelnoMexAppRoot(
                                themeConfig = themeConfigState.value,
                                onThemeConfigChange = { newCfg ->
                                    val darkCrossed = newCfg.isDark != themeConfigState.value.isDark
                                    val worldCrossed = newCfg.visualWorld != themeConfigState.value.visualWorld
                                    if (darkCrossed || worldCrossed) themeRevealTick++
                                    themeConfigState.value = newCfg
                                    Store.saveThemeConfig(this@MainActivity, newCfg)
                                },
                                appLanguage = languageState.value,
                                onLanguageChange = { newLang ->
                                    languageState.value = newLang
                                    Store.saveLanguage(this@MainActivity, newLang)
                                }
                            )
                            // Circular-reveal overlay drawn above the app
                            // content, coloured with the palette's accentStart.
                            ThemeCircularRevealOverlay(
                                tick = themeRevealTick,
                                color = palette.accentStart
                            )
                        }
                    }
                }
            }
        }
    }
}

// ────────────────────────────────────────────────────────────────────────────
//  ROOT APP STATE MACHINE
// ────────────────────────────────────────────────────────────────────────────
@Composable
fun SelnoMexAppRoot(
    themeConfig: ThemeConfig,
    onThemeConfigChange: (ThemeConfig) -> Unit,
    appLanguage: AppLanguage = AppLanguage.FA,
    onLanguageChange: (AppLanguage) -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var onboardingDone by remember { mutableStateOf(Store.hasSeenOnboarding(context)) }
    val sessionState = remember { mutableStateOf(Store.getSession(context)) }
    var session by sessionState
    var addingAccount by remember { mutableStateOf(false) }

    // PIN lock — requires PIN at startup if one is set
    var pinUnlocked by remember { mutableStateOf(!Store.hasPin(context)) }

    // Uid of the account that has already completed 2FA this session
    val twoFaPassedForUidState = remember { mutableStateOf("") }
    var twoFaPassedForUid by twoFaPassedForUidState
    // Hash of the password-hash we're waiting to verify a 2FA password against
    val pendingTwoFaHashState = remember { mutableStateOf<String?>(null) }
    var pendingTwoFaHash by pendingTwoFaHashState

    LaunchedEffect(session?.supabaseUid, session?.accessToken) {
        val activeSession = session ?: return@LaunchedEffect
        if (activeSession.accessToken.isBlank()) return@LaunchedEffect

        if (!OnlineBackend.registerOrHeartbeatSession(context, activeSession)) {
            Toast.makeText(context, "این نشست از دستگاه دیگری لغو شده است.", Toast.LENGTH_LONG).show()
            session = Store.logoutAccount(context, activeSession)
            return@LaunchedEffect
        }

        if (twoFaPassedForUid == activeSession.supabaseUid) return@LaunchedEffect
        val (has2FA, hash) = OnlineBackend.fetchTwoFactorStatusOnline(context, activeSession)
        if (has2FA && hash.isNotBlank()) pendingTwoFaHash = hash
        else twoFaPassedForUid = activeSession.supabaseUid
    }

    when {
        !onboardingDone -> {
            WelcomeOnboardingScreen {
                Store.setOnboardingSeen(context)
                onboardingDone = true
            }
        }

        // Step 1: Screen-lock PIN
        !pinUnlocked -> {
            PinLockScreen {
                pinUnlocked = true
            }
        }

        // Step 2: 2FA password, after login
        session != null && pendingTwoFaHash != null && !addingAccount -> {
            TwoFactorVerifyScreen(
                expectedHash = pendingTwoFaHash!!,
                onVerified = {
                    twoFaPassedForUid = session?.supabaseUid.orEmpty()
                    pendingTwoFaHash = null
                },
                onLogout = {
                    pendingTwoFaHash = null
                    session = session?.let { active -> Store.logoutAccount(context, active) }
                }
            )
        }

        // Until the check above has run for a signed-in account, neither the shell nor the 2FA step shows
        session != null && !addingAccount && session!!.accessToken.isNotBlank() && twoFaPassedForUid != session!!.supabaseUid -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        }

        else -> {
            val currentStage = when {
                addingAccount -> "ADD_ACCOUNT"
                session == null -> "AUTH"
                else -> "MAIN_${session!!.publicId}"
            }

            AnimatedContent(
                targetState = currentStage,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "root"
            ) { stage ->
                when (stage) {
                    "AUTH", "ADD_ACCOUNT" -> {
                        AuthScreen(
                            isAddingAccount = addingAccount,
                            onCancelAddAccount = if (addingAccount) ({ addingAccount = false }) else null,
                            onLoggedIn = { authedSession ->
                                addingAccount = false
                                // Clearing the passed uid makes the session effect run the 2FA check again
                                twoFaPassedForUid = ""
                                session = authedSession
                            }
                        )
                    }

                    else -> {
                        if (session != null) {
                            MainShell(
                                session = session!!,
                                themeConfig = themeConfig,
                                onThemeConfigChange = onThemeConfigChange,
                                language = appLanguage,
                                onLanguageChange = onLanguageChange,
                                onLogoutAccount = SelnoMexAppRootLogoutHandler(scope, context, pendingTwoFaHashState, twoFaPassedForUidState, sessionState),
                                onSwitchAccount = { publicId ->
                                    twoFaPassedForUid = ""
                                    session = Store.switchAccount(context, publicId)
                                },
                                onAddAccount = {
                                    addingAccount = true
                                },
                                onUpdateSession = { updated ->
                                    session = updated
                                    if (updated != null && twoFaPassedForUid != updated.supabaseUid) {
                                        scope.launch {
                                            val (has2FA, hash) = OnlineBackend.fetchTwoFactorStatusOnline(context, updated)
                                            if (has2FA && hash.isNotBlank()) pendingTwoFaHash = hash
                                            else twoFaPassedForUid = updated.supabaseUid
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
