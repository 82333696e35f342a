/*
 * Draws the 2FA settings section: a status title coloured by the enabled flag, a password-style
 * input bound to the shared input state, and a submit button. Typing writes straight into
 * twoFaInput. The button hands the same states to TwoFaSubmitAction, which validates them and
 * launches the server save. Because the title and field read those states, they recompose when the
 * save updates them.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EnhancedEncryption
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope

@Composable
fun ColumnScope.TwoFaSectionContent(
    palette: GlassPalette,
    twoFaEnabled: MutableState<Boolean>,
    twoFaInput: MutableState<String>,
    context: Context,
    scope: CoroutineScope,
    session: UserSession
) {
    Text(
        text = if (twoFaEnabled.value) "تأیید دومرحله‌ای حساب آنلاین (2FA — فعال ✓)" else "تأیید دومرحله‌ای حساب آنلاین (2FA — غیرفعال)",
        color = if (twoFaEnabled.value) Color(0xFF10B981) else palette.textPrimary,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(Modifier.height(6.dp))
    // remember keeps one lambda across recompositions. It captures the twoFaInput object from the
    // first composition, so a different state object passed later would not receive writes.
    val twoFaInputRemembered = remember { { v: String -> twoFaInput.value = v } }
    GlassTextField(twoFaInput.value, twoFaInputRemembered, "رمز دوم جدید حداقل ۴ کاراکتر (خالی = غیرفعال کردن)", icon = Icons.Default.EnhancedEncryption, isPassword = true)
    Spacer(Modifier.height(8.dp))
    // Built anew on every recomposition, unlike the remembered lambda. It holds the state objects,
    // so it reads their current values when clicked.
    val twoFaSubmitActionInstance = TwoFaSubmitAction(context, scope, twoFaInput, session, twoFaEnabled)
    // The button is always enabled; validation happens inside the action instead.
    LiquidButton("ثبت تأیید دومرحله‌ای در سرور", twoFaSubmitActionInstance, Modifier.fillMaxWidth(), icon = Icons.Default.VerifiedUser, enabled = true)
}
