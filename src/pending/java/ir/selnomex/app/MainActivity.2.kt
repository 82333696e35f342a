package ir.selnomex.app

import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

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
    var session by remember { mutableStateOf(Store.getSession(context)) }
    var addingAccount by remember { mutableStateOf(false) }

    // PIN lock — requires PIN at startup if one is set
    var pinUnlocked by remember { mutableStateOf(!Store.hasPin(context)) }

    // Uid of the account that has already completed 2FA this session
    var twoFaPassedForUid by remember { mutableStateOf("") }
    // Hash of the password-hash we're waiting to verify a 2FA password against
    var pendingTwoFaHash by remember { mutableStateOf<String?>(null) }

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
                onUnlocked = {
                    twoFaPassedForUid = session?.supabaseUid.orEmpty()
                    pendingTwoFaHash = null
                },
                onLogout = {
                    pendingTwoFaHash = null
                    session = session?.let { active -> Store.logoutAccount(context, active) }
                }
            )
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
                            onCancelAdd = if (addingAccount) ({ addingAccount = false }) else null,
                            onAuthed = { authedSession ->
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
                                onLogout = { account ->
                                    session = Store.logoutAccount(context, account)
                                },
                                onSwitchAccount = { publicId ->
                                    twoFaPassedForUid = ""
                                    session = Store.switchToAccount(context, publicId)
                                },
                                onAddAccount = {
                                    addingAccount = true
                                },
                                onSessionUpdated = { updated ->
                                    session = updated
                                    if (updated != null) {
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
