/*
 * Three Compose screens gate access to the app: a PIN lock, a sign-in screen and a second-factor
 * check. Each screen keeps its own remembered state and reports success through the callbacks it
 * is given, so the caller decides what comes next. The PIN screen stores its failure count and
 * lockout deadline in the "pin_lock_state" SharedPreferences, so a 30-second lockout survives the
 * screen being recreated. The sign-in screen only owns its form state; it hands every MutableState
 * to AuthScreenItem, which builds the login card and writes back into them.
 */
package ir.selnomex.app

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.EnhancedEncryption
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.delay

/**
 * Unlocks through Store.verifyPin or, if biometrics are enabled in AloSystemPrefs, through
 * triggerBiometric. Five wrong PINs in a row start a 30-second lockout that blocks both typing and
 * the button.
 */
@Composable
fun PinLockScreen(onUnlocked: () -> Unit) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    var entered by remember { mutableStateOf("") }
    var err by remember { mutableStateOf("") }
    var errorShakeTick by remember { mutableIntStateOf(0) }
    // This preferences file holds the failed_attempts and locked_until keys read below and written
    // in the button handler.
    val lockPrefs = remember { context.getSharedPreferences("pin_lock_state", Context.MODE_PRIVATE) }
    // Read from preferences, so failures counted before a restart still count towards the five.
    var failedAttempts by remember { mutableIntStateOf(lockPrefs.getInt("failed_attempts", 0)) }
    var lockSecondsLeft by remember {
        // Rebuilds the remaining lockout from the stored deadline, e.g. 12,400 ms left gives 12
        // seconds. A past deadline gives a negative value and clamps to 0, and the clamp caps it
        // at 30.
        mutableIntStateOf(((lockPrefs.getLong("locked_until", 0L) - System.currentTimeMillis()) / 1000).toInt().coerceIn(0, 30))
    }
    val bioEnabled = remember {
        AloSystemPrefs.loadAutoDownload(context).biometricEnabled
    }

    // Keyed on a remembered value, so the biometric prompt is started automatically once when the
    // screen enters composition.
    LaunchedEffect(bioEnabled) {
        if (bioEnabled) triggerBiometric(context, onUnlocked)
    }

    // Each decrement changes the key, so the effect restarts and counts the next second.
    LaunchedEffect(lockSecondsLeft) {
        // At 0 the effect does nothing and the countdown stops until a new lockout sets the value
        // again.
        if (lockSecondsLeft > 0) {
            delay(1000)
            lockSecondsLeft--
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        GlassCard(
            cornerRadius = 26.dp,
            elevated = true,
            contentPadding = PaddingValues(24.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LiquidAvatar(letter = "🔒", size = 58.dp, isMe = true, vector = Icons.Default.Lock)
                Spacer(Modifier.height(14.dp))
                Text("قفل امنیتی الو", style = MaterialTheme.typography.titleLarge, color = palette.textPrimary)
                Spacer(Modifier.height(4.dp))
                Text(
                    if (lockSecondsLeft > 0) "تعداد تلاش ناموفق زیاد بود. $lockSecondsLeft ثانیه صبر کنید." else "پین امنیتی خود را وارد کنید",
                    style = MaterialTheme.typography.bodySmall,
                    color = if (lockSecondsLeft > 0) Color(0xFFEF4444) else palette.textSecondary
                )
                Spacer(Modifier.height(14.dp))
                
                // Six dot slots match the six-digit cap in the field below, and each bump of
                // errorShakeTick asks the dots to shake.
                PinDotsBounceAndShake(
                    visibleCount = entered.length,
                    totalSlots = 6,
                    shakeTrigger = errorShakeTick
                )
                Spacer(Modifier.height(14.dp))

                // Input is filtered before it is stored, e.g. pasting "12a34567" leaves "123456".
                // Edits are dropped entirely while locked.
                GlassTextField(
                    value = entered,
                    onValueChange = {
                        if (lockSecondsLeft > 0) return@GlassTextField
                        entered = it.filter(Char::isDigit).take(6)
                    },
                    placeholder = "رمز پین ۴ تا ۶ رقمی",
                    leadingIcon = Icons.Default.Pin,
                    isPassword = true
                )
                Spacer(Modifier.height(14.dp))
                
                // The button is disabled during a lockout, and onClick checks the lockout again as
                // well.
                LiquidButton(
                    text = if (lockSecondsLeft > 0) "قفل موقت ($lockSecondsLeft)" else "باز کردن قفل",
                    icon = Icons.Default.LockOpen,
                    onClick = {
                        if (lockSecondsLeft > 0) return@LiquidButton
                        if (Store.verifyPin(context, entered)) {
                            // A correct PIN clears the stored counter before handing control to
                            // the caller.
                            failedAttempts = 0
                            lockPrefs.edit().putInt("failed_attempts", 0).apply()
                            onUnlocked()
                        } else {
                            // errorShakeTick only ever grows; the change of its value is what
                            // triggers the shake.
                            failedAttempts++
                            errorShakeTick++
                            err = "پین امنیتی اشتباه است."
                            // On the fifth failure the counter is reset to 0, so after the lockout
                            // the user gets another five tries.
                            if (failedAttempts >= 5) {
                                lockSecondsLeft = 30
                                failedAttempts = 0
                                entered = ""
                                // Stores an absolute wall-clock deadline rather than the seconds
                                // left, which lets the initializer above work out the remainder
                                // after recreation.
                                lockPrefs.edit().putLong("locked_until", System.currentTimeMillis() + 30_000L).apply()
                            }
                            // Runs on every failure, after the possible reset, so on the fifth
                            // failure 0 is what gets saved.
                            lockPrefs.edit().putInt("failed_attempts", failedAttempts).apply()
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = lockSecondsLeft == 0
                )
                
                if (bioEnabled) {
                    Spacer(Modifier.height(8.dp))
                    // PinLockBiometricAction is called during composition, and the value it
                    // returns is used as the click handler.
                    TextButton(
                        onClick = PinLockBiometricAction(context, onUnlocked)
                    ) {
                        Text("تلاش مجدد با اثر انگشت", color = palette.accentStart, fontWeight = FontWeight.Bold)
                    }
                }
                if (err.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(err, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * Collects all login form state for sign-up, email, SMS OTP and, for some phones, a developer tab.
 * When isAddingAccount is true and a cancel callback exists, it also offers a way back.
 */
@Composable
fun AuthScreen(
    isAddingAccount: Boolean = false,
    onCancelAddAccount: (() -> Unit)? = null,
    onLoggedIn: (UserSession) -> Unit
) {
    // Back is intercepted only when adding another account and a cancel callback is present;
    // otherwise the system handles it.
    BackHandler(enabled = isAddingAccount && onCancelAddAccount != null) {
        onCancelAddAccount?.invoke()
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current

    val phone = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val otpSent = remember { mutableStateOf(false) }
    val otpCode = remember { mutableStateOf("") }
    val devIdInput = remember { mutableStateOf("") }
    // The form starts in sign-up mode; AuthScreenItem receives this state and can change it.
    val isSignUpMode = remember { mutableStateOf(true) }
    val desiredPublicId = remember { mutableStateOf("") }
    val firstName = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("") }
    val statusText = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val selectedTab = remember { mutableIntStateOf(0) }

    // Recomputed only when the phone text changes, so typing a matching number shows the extra tab
    // at once.
    val isSpecialPhone = remember(phone.value) { Directory.isSpecialDeveloperPhone(phone.value) }

    val tabs = remember(isSpecialPhone) {
        // The developer tab is the fourth entry, at index 3, and exists only for special phones.
        if (isSpecialPhone) listOf("ورود سریع", "ایمیل", "پیامک OTP", "دولوپر") else listOf("ورود سریع", "ایمیل", "پیامک OTP")
    }

    // Keeps the selected index inside the tab list. For example, if the developer tab (index 3) is
    // open and the phone is then edited to a normal number, only three tabs remain, so the
    // selection falls back to 0.
    LaunchedEffect(isSpecialPhone) {
        if (!isSpecialPhone && selectedTab.intValue >= 3) {
            selectedTab.intValue = 0
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 18.dp),
        contentPadding = PaddingValues(top = 24.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The cancel header appears under the same condition that enables the BackHandler above.
        if (isAddingAccount && onCancelAddAccount != null) {
            item {
                authCancelHeader(
                    onCancelAddAccount = onCancelAddAccount,
                    palette = palette
                )
            }
        }

        item {
            authIntro(
                palette = palette
            )
        }

        // The login card; its fields write straight into the states above.
        item {
            // The states are passed as MutableState objects rather than values, so the card can
            // update them in place. The returned block is invoked with this item's scope as
            // receiver.
            AuthScreenItem(
                palette, isSpecialPhone, tabs, phone, selectedTab, statusText, firstName, lastName, loading,
                context, isAddingAccount, scope, onLoggedIn, isSignUpMode, email, password, desiredPublicId,
                otpSent, otpCode, devIdInput
            ).invoke(this)
        }
    }
}

/**
 * Checks the entered secret against expectedHash with Crypto.verifySecret and calls onVerified on
 * a match. Logging out is always available instead. Input is not filtered or length-limited, and
 * there is no attempt limit here.
 */
@Composable
fun TwoFactorVerifyScreen(expectedHash: String, onVerified: () -> Unit, onLogout: () -> Unit) {
    val palette = LocalGlassPalette.current
    var entered by remember { mutableStateOf("") }
    var err by remember { mutableStateOf("") }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        GlassCard(
            cornerRadius = 26.dp,
            elevated = true,
            contentPadding = PaddingValues(24.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LiquidAvatar(letter = "2FA", size = 58.dp, isMe = true, vector = Icons.Default.VerifiedUser)
                Spacer(Modifier.height(14.dp))
                Text("تأیید دومرحله\u200cای حساب (2FA)", style = MaterialTheme.typography.titleLarge, color = palette.textPrimary)
                Spacer(Modifier.height(4.dp))
                Text("رمز دومرحله\u200cای ثبت\u200cشده در سرور را وارد کنید", style = MaterialTheme.typography.bodySmall, color = palette.textSecondary)
                Spacer(Modifier.height(18.dp))
                GlassTextField(
                    value = entered,
                    onValueChange = { entered = it },
                    placeholder = "رمز دومرحله\u200cای",
                    leadingIcon = Icons.Default.EnhancedEncryption,
                    isPassword = true
                )
                Spacer(Modifier.height(14.dp))
                LiquidButton(
                    text = "تأیید و ورود",
                    icon = Icons.Default.CheckCircle,
                    onClick = {
                        val isVerified = Crypto.verifySecret(entered, expectedHash)
                        if (isVerified) {
                            // The error is cleared before onVerified so no stale message is left
                            // if the screen stays shown.
                            err = ""
                            onVerified()
                        } else {
                            err = "رمز دومرحله\u200cای اشتباه است."
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))
                // The logout action is offered whether or not a check has failed.
                TextButton(onClick = onLogout) {
                    Text("انصراف و خروج از حساب", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
                }
                // An error line is drawn only after a failed check, and a later success removes
                // it.
                if (err.isNotBlank()) {
                    Spacer(Modifier.height(6.dp))
                    Text(err, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
