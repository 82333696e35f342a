package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@Composable
private fun SecurityAndPrivacySubScreen(session: UserSession, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current

    // State starts from Store so cached values show before any network call completes.
    var privacy by remember { mutableStateOf(Store.loadPrivacyConfig(context)) }
    var sessionList by remember { mutableStateOf(Store.getActiveSessions(context)) }
    var sessionsLoading by remember { mutableStateOf(true) }
    var pinNew by remember { mutableStateOf("") }
    var twoFactorCode by remember { mutableStateOf("") }
    // This is a local guess, where a blank stored code means disabled. It is replaced by the
    // server status once the effect at 68 runs.
    var twoFaEnabled by remember { mutableStateOf(!privacy.twoFactorCode.isBlank()) }

    // Cycles the visibility option: everyone -> contacts -> nobody -> everyone
    fun cycleOpt(current: String): String {
        // The match is exact, including the zero-width non-joiner in the third value. Any other
        // value, including an empty one, restarts the cycle at the first option.
        return when (current) {
            "همه" -> "مخاطبین"
            "مخاطبین" -> "هیچ\u200cکس"
            else -> "همه"
        }
    }

    // Refresh the active sessions and the 2FA status from the server
    LaunchedEffect(Unit) {
        // On failure the cached list from Store stays on screen.
        OnlineBackend.fetchActiveSessionsOnline(context, session).onSuccess {
            sessionList = it
        }
        // Only the first element of the returned pair is used, as the enabled flag. It overwrites
        // the value derived from the local config at 52.
        val status = OnlineBackend.fetchTwoFactorStatusOnline(context, session)
        twoFaEnabled = status.first
        // The spinner is cleared only after both requests finish, so it also covers the 2FA status
        // fetch.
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
                    if (sessionsLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    } else if (sessionList.isEmpty()) {
                        Text("هیچ نشست فعالی یافت نشد.", color = palette.mutedText)
                    } else {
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
                                    Text(
                                        text = active.deviceAndClient,
                                        color = palette.primaryText,
                                        modifier = Modifier,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 13.sp
                                    )
                                    Text(
                                        text = active.location,
                                        color = palette.mutedText,
                                        modifier = Modifier,
                                        fontSize = 12.sp
                                    )
                                    Text(
                                        text = active.lastActive,
                                        color = palette.mutedText,
                                        modifier = Modifier,
                                        fontSize = 11.sp
                                    )
                                }
                                // The current session has no remove button, so this screen cannot
                                // end its own session.
                                if (!active.isCurrentSession) {
                                    TextButton(
                                        onClick = {
                                            scope.launch {
                                                // The list is re-fetched rather than edited locally.
                                                // If the re-fetch fails, the removed row stays
                                                // visible.
                                                OnlineBackend.deleteActiveSessionOnline(context, session, active.id)
                                                OnlineBackend.fetchActiveSessionsOnline(context, session).onSuccess {
                                                    sessionList = it
                                                }
                                            }
                                        }
                                    ) {
                                        Text("حذف", color = palette.accent)
                                    }
                                }
                            }
                            // A divider follows every row, including the last one.
                            HorizontalDivider(modifier = Modifier, thickness = 1.dp, color = palette.glassStroke)
                        }
                    }
                }
            }

            item {
                SettingCard("حریم خصوصی و ارتباطات", "دسترسی به آخرین بازدید و عکس پروفایل") {
                    SettingButtonRow("دسترسی آخرین بازدید", privacy.lastSeenPrivacy) {
                        // The next value is computed from the state shown now. Two taps before the
                        // save returns both send the same value.
                        val nextPrivacy = cycleOpt(privacy.lastSeenPrivacy)
                        scope.launch {
                            OnlineBackend.savePrivacyConfigOnline(context, session, privacy.copy(lastSeenPrivacy = nextPrivacy))
                            // Local state changes only after the save call returns, so the row
                            // shows the old value while the request is in flight.
                            privacy = privacy.copy(lastSeenPrivacy = nextPrivacy)
                        }
                    }
                    SettingButtonRow("دسترسی عکس پروفایل", privacy.profilePrivacy) {
                        val nextPrivacy = cycleOpt(privacy.profilePrivacy)
                        scope.launch {
                            OnlineBackend.savePrivacyConfigOnline(context, session, privacy.copy(profilePrivacy = nextPrivacy))
                            privacy = privacy.copy(profilePrivacy = nextPrivacy)
                        }
                    }
                }
            }

            item {
                // This snapshot feeds only the label and colour. The Switch reads twoFaEnabled
                // directly.
                val isEnabled = twoFaEnabled
                SettingCard("ورود دو مرحله‌ای (2FA)", "امنیت بیشتر با کد موقت پویا") {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = if (isEnabled) "ورود دو مرحله‌ای فعال است" else "ورود دو مرحله‌ای غیر فعال است",
                            color = if (isEnabled) Color(0xFF39D98A) else Color(0xFFFF4D4D),
                            modifier = Modifier,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 13.sp
                        )
                        // The Switch ignores the value it is given and flips based on
                        // twoFaEnabled. Enabling sends whatever is typed in the code field, even
                        // if it is empty. Disabling always sends an empty code. The switch keeps
                        // its old position until the save call returns.
                        Switch(checked = twoFaEnabled, onCheckedChange = {
                            if (!twoFaEnabled) {
                                scope.launch {
                                    OnlineBackend.saveTwoFactorConfigOnline(context, session, twoFactorCode, true)
                                    twoFaEnabled = true
                                }
                            } else {
                                scope.launch {
                                    OnlineBackend.saveTwoFactorConfigOnline(context, session, "", false)
                                    twoFaEnabled = false
                                }
                            }
                        })
                    }
                    Box(modifier = Modifier.height(6.dp))
                    OutlinedTextField(
                        value = twoFactorCode,
                        onValueChange = { twoFactorCode = it },
                        placeholder = { Text("کد 6 رقمی جدید جهت ارسال به تلگرام") },
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp),
                        colors = glassTextFieldColors()
                    )
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            scope.launch {
                                // This saves the code with the enabled flag but never touches
                                // twoFaEnabled, so the switch and label stay as they were until
                                // the next status fetch.
                                OnlineBackend.saveTwoFactorConfigOnline(context, session, twoFactorCode, true)
                                showToast(context, "کد دو عاملی ثبت شد")
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = palette.accent),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text("ثبت کد جدید", color = Color.Black, fontWeight = FontWeight.Bold)
                    }
                }
            }

            item {
                SettingCard("پین‌کد قفل برنامه", "امنیت فوق‌پیشرفته داخلی گفتگوها") {
                    OutlinedTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = pinNew,
                        onValueChange = { pinNew = it },
                        placeholder = { Text("پین جدید (حداقل 4 رقم)") },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp),
                        colors = glassTextFieldColors()
                    )
                    Box(modifier = Modifier.height(8.dp))
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            if (pinNew.length >= 4) {
                                Store.setApplicationPin(context, pinNew)
                                showToast(context, "پین قفل برنامه با موفقیت ثبت شد")
                                pinNew = ""
                            } else {
                                showToast(context, "پین وارد شده بسیار ضعیف و کوتاه است!")
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = palette.accent),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text("بروزرسانی پین", color = Color.Black, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
