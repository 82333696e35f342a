/*
 * Renders the sign-in form inside a column. The caller owns every piece of state and passes it in
 * as MutableState, so this composable only reads those values and writes user edits back into
 * them, and each write triggers recomposition. The phone field sits above the tabs and is shared
 * by all four login methods. The selected tab picks which form is drawn. Each form's button passes
 * the shared state to an action, which reports back through loading, statusText and onLoggedIn.
 * firstName, lastName and desiredPublicId are the same objects across tabs, so text typed on one
 * tab is still there after switching.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Login
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the login card: phone field, tab selector and the form of the selected login method.
 */
@Composable
internal fun ColumnScope.AuthScreenColumnContent(
    palette: GlassPalette,
    isSpecialPhone: Boolean,
    tabs: List<String>,
    phone: MutableState<String>,
    selectedTab: MutableIntState,
    statusText: MutableState<String>,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    loading: MutableState<Boolean>,
    context: Context,
    isAddingAccount: Boolean,
    scope: CoroutineScope,
    onLoggedIn: (UserSession) -> Unit,
    isSignUpMode: MutableState<Boolean>,
    email: MutableState<String>,
    password: MutableState<String>,
    desiredPublicId: MutableState<String>,
    otpSent: MutableState<Boolean>,
    otpCode: MutableState<String>,
    devIdInput: MutableState<String>
) {
    Text(
        "شماره موبایل (الزامی)",
        color = palette.textPrimary,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(Modifier.height(8.dp))
    // The phone number is entered once here. Every branch below reads phone.value, either directly
    // for the role title or by passing it to its action, so it stays visible no matter which tab
    // is selected.
    GlassTextField(
        phone.value,
        { phone.value = it },
        "مثلاً 09123456789",
        Modifier,
        Icons.Default.PhoneAndroid
    )
    // The extra label animates in and out as isSpecialPhone changes. AuthPhoneLabel returns a
    // content lambda that is invoked with this AnimatedVisibility scope as its receiver.
    AnimatedVisibility(visible = isSpecialPhone) {
        AuthPhoneLabel(palette, phone).invoke(this)
    }
    Spacer(Modifier.height(14.dp))
    // The index given to the tab row is clamped into the list's range, but the when below reads
    // the raw value. For example, with four tabs and intValue 7, the row highlights index 3, while
    // the when falls through to else and draws no form.
    GlassPillTabs(
        tabs,
        selectedTab.intValue.coerceIn(0, tabs.lastIndex),
        {
            selectedTab.intValue = it
            // Clearing the status on every tab change stops a message left by one method from
            // showing under another method's form.
            statusText.value = ""
        }
    )
    Spacer(Modifier.height(14.dp))
    // Each branch draws one login method. Tab indices 0 to 3 are matched to their forms here, and
    // any other value renders nothing between the tabs and the status line.
    when (selectedTab.intValue) {
        0 -> {
            Text(
                "مناسب تمام کاربران عمومی — اتصال فوری و امن آنلاین با آیدی اختصاصی",
                color = palette.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(10.dp))
            // Both fields take weight 1f, so they split the row's width equally after the 8.dp
            // gap.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                GlassTextField(
                    firstName.value,
                    { firstName.value = it },
                    "نام",
                    Modifier.weight(1f)
                )
                GlassTextField(
                    lastName.value,
                    { lastName.value = it },
                    "نام خانوادگی",
                    Modifier.weight(1f)
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(
                "آیدی عمومی شما به\u200cصورت خودکار و ترتیبی (از IDpublic10 به بالا) ثبت می\u200cشود. تغییر آیدی اختصاصی در اشتراک الو پلاس فعال است.",
                color = palette.accentStart,
                style = MaterialTheme.typography.labelSmall
            )
            Spacer(Modifier.height(14.dp))
            // The button is disabled while loading.value is true, and its label changes at the
            // same time. This keeps a second request from starting while one is still in flight.
            LiquidButton(
                if (loading.value) "در حال اتصال امن به سرور..." else "ورود و ساخت حساب آنلاین",
                {
                    // SubmitAuthAction is built from the current state and then invoked straight
                    // away, all inside the click handler.
                    SubmitAuthAction(
                        context, isAddingAccount, scope, phone, statusText, loading,
                        firstName, lastName, onLoggedIn
                    )()
                },
                Modifier.fillMaxWidth(),
                Icons.Default.VerifiedUser,
                !loading.value
            )
        }
        1 -> {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The two chips are bound to one Boolean with opposite values, so exactly one is
                // ever shown as selected. Tapping a chip sets the mode, it does not toggle it.
                FilterChip(
                    isSignUpMode.value,
                    { isSignUpMode.value = true },
                    { Text("ثبت\u200cنام") }
                )
                FilterChip(
                    !isSignUpMode.value,
                    { isSignUpMode.value = false },
                    { Text("ورود") }
                )
            }
            Spacer(Modifier.height(10.dp))
            GlassTextField(
                email.value,
                { email.value = it },
                "آدرس ایمیل",
                Modifier,
                Icons.Default.Email
            )
            Spacer(Modifier.height(8.dp))
            // isPassword = true masks the typed characters.
            GlassTextField(
                password.value,
                { password.value = it },
                "رمز عبور (حداقل ۶ کاراکتر)",
                Modifier,
                Icons.Default.Lock,
                isPassword = true
            )
            // The name fields and the desired public id are added only in sign-up mode. Their
            // state still lives on the caller's side, so switching to sign-in hides these values
            // without clearing them.
            if (isSignUpMode.value) {
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    GlassTextField(
                        firstName.value,
                        { firstName.value = it },
                        "نام",
                        Modifier.weight(1f)
                    )
                    GlassTextField(
                        lastName.value,
                        { lastName.value = it },
                        "نام خانوادگی",
                        Modifier.weight(1f)
                    )
                }
                Spacer(Modifier.height(8.dp))
                GlassTextField(
                    desiredPublicId.value,
                    { desiredPublicId.value = it },
                    "آیدی عمومی (مثلاً Ali2026)",
                    Modifier,
                    Icons.Default.AlternateEmail
                )
            }
            Spacer(Modifier.height(14.dp))
            // The label is chosen in order: loading takes priority over the mode. For example,
            // loading true with sign-up mode shows the loading text.
            LiquidButton(
                if (loading.value) {
                    "در حال اتصال به سرور..."
                } else if (isSignUpMode.value) {
                    "ثبت\u200cنام و ورود آنلاین"
                } else {
                    "ورود آنلاین با ایمیل"
                },
                {
                    // The handler passes the whole form state, including isSignUpMode, so one
                    // action can handle both sign-up and sign-in.
                    SignInAction(
                        scope, context, loading, statusText, desiredPublicId, email, password,
                        phone, firstName, lastName, isSignUpMode, onLoggedIn
                    )
                },
                Modifier.fillMaxWidth(),
                Icons.Default.Login,
                !loading.value
            )
        }
        2 -> {
            // The SMS flow has two steps controlled by otpSent. While it is false, the user fills
            // in name and id and requests a code. After it becomes true, only the code field and
            // the verify button are drawn.
            if (!otpSent.value) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    GlassTextField(
                        firstName.value,
                        { firstName.value = it },
                        "نام",
                        Modifier.weight(1f)
                    )
                    GlassTextField(
                        lastName.value,
                        { lastName.value = it },
                        "نام خانوادگی",
                        Modifier.weight(1f)
                    )
                }
                Spacer(Modifier.height(8.dp))
                GlassTextField(
                    desiredPublicId.value,
                    { desiredPublicId.value = it },
                    "آیدی عمومی دلخواه",
                    Modifier,
                    Icons.Default.AlternateEmail
                )
                Spacer(Modifier.height(12.dp))
                LiquidButton(
                    if (loading.value) "در حال ارسال کد..." else "ارسال کد تأیید پیامکی",
                    {
                        // otpSent is passed to RequestOtpAction along with the phone and the
                        // status and loading states. The form switches to the code step once
                        // otpSent is true.
                        RequestOtpAction(context, scope, phone, statusText, loading, otpSent)
                    },
                    Modifier.fillMaxWidth(),
                    Icons.Default.Sms,
                    !loading.value
                )
            } else {
                GlassTextField(
                    otpCode.value,
                    { otpCode.value = it },
                    "کد ۶ رقمی پیامک\u200cشده",
                    Modifier,
                    Icons.Default.Pin
                )
                Spacer(Modifier.height(12.dp))
                LiquidButton(
                    if (loading.value) "در حال بررسی..." else "تأیید و ورود",
                    {
                        // Verification gets the name and desired id typed in the first step. Those
                        // values are still held in the shared states even though their fields are
                        // no longer drawn.
                        VerifyOtpAction(
                            scope, context, loading, phone, otpCode, firstName, lastName,
                            desiredPublicId, onLoggedIn, statusText
                        )()
                    },
                    Modifier.fillMaxWidth(),
                    Icons.Default.CheckCircle,
                    !loading.value
                )
            }
        }
        3 -> {
            // The heading's role title is looked up from the current phone text on every
            // recomposition, so it updates as the number is edited.
            Text(
                "ورود امن اختصاصی ویژه (" + Directory.getRoleForPhone(phone.value).persianTitle + ")",
                color = palette.accentStart,
                style = MaterialTheme.typography.labelLarge
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "آیدی دولوپر شما کاملاً محرمانه است و در هیچ بخشی نمایش داده نمی\u200cشود؛ هم\u200cزمان اتصال آنلاین Realtime و بخش آفلاین سیم\u200cکارت فعال می\u200cگردد.",
                color = palette.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(10.dp))
            // The developer id is masked like a password as it is typed.
            GlassTextField(
                devIdInput.value,
                { devIdInput.value = it },
                "آیدی دولوپر اختصاصی خود را وارد کنید",
                Modifier,
                Icons.Default.VpnKey,
                isPassword = true
            )
            Spacer(Modifier.height(12.dp))
            LiquidButton(
                if (loading.value) "در حال اتصال آنلاین..." else "ورود اختصاصی دولوپر",
                {
                    // Like the other tabs, the action is constructed and invoked inside the click
                    // handler, using this tab's devIdInput together with the shared phone and name
                    // states.
                    DeveloperLoginAction(
                        context, scope, phone, devIdInput, statusText, loading,
                        firstName, lastName, onLoggedIn
                    )()
                },
                Modifier.fillMaxWidth(),
                Icons.Default.VerifiedUser,
                !loading.value
            )
        }
        else -> {}
    }
    // The status line is drawn only when statusText is not blank, so an empty or whitespace-only
    // value adds neither the spacer nor the text. It always uses the theme's error color.
    if (statusText.value.isNotBlank()) {
        Spacer(Modifier.height(10.dp))
        Text(
            statusText.value,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
