package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Saved-accounts list shown inside the settings glass card. */
internal class SettingsAccountsColumnContent(
    private val savedAccounts: List<UserSession>,
    private val onAddAccount: () -> Unit,
    private val palette: GlassPalette,
    private val session: UserSession,
    private val onSwitchAccount: (UserSession) -> Unit,
    private val context: Context,
    private val onLogoutAccount: (UserSession) -> Unit,
    private val accountsTick: MutableIntState
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = "حساب\u200cهای کاربری (${savedAccounts.size}/۲)",
                color = palette.accentStart,
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                text = "حداکثر ۲ حساب روی هر گوشی",
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Spacer(modifier = Modifier.height(height = 4.dp))
        // A uid match counts only when the saved uid is non-blank, so two accounts that both lack
        // a uid are never both marked active. Public ids match regardless of letter case.
        for ((index, acc) in savedAccounts.withIndex()) {
            // An account is active when its uid matches, or failing that its public id
            val isActive = (acc.supabaseUid.isNotBlank() && acc.supabaseUid == this.session.supabaseUid) ||
                (acc.publicId.equals(this.session.publicId, ignoreCase = true))
            // Joining then trimming drops the stray space when one name part is empty. For
            // example, "" + " " + "Ali" becomes "Ali". If both parts are blank, the result is
            // empty and the public id is shown instead.
            var displayName: String = (acc.firstName + " " + acc.lastName).trim()
            if (displayName.isBlank()) displayName = acc.publicId
            // The row click action receives isActive and displayName together with the account, so
            // it can handle a tap on the current account differently from a tap on another one.
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(if (isActive) palette.accentStart.copy(alpha = 0.1f) else Color.Transparent)
                    .clickable(
                        onClick = AccountClickAction(
                            isActive,
                            this.onSwitchAccount,
                            acc,
                            this.context,
                            displayName
                        )
                    ).padding(horizontal = 10.dp, vertical = 9.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                LiquidAvatar(
                    displayName,
                    size = 42.dp,
                    active = isActive,
                    storedAvatarBase64 = acc.avatarBase64,
                    remoteAvatarUrl = acc.avatarUrl
                )
                Spacer(modifier = Modifier.width(12.dp))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = displayName,
                            color = palette.textPrimary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleSmall
                        )
                        if (isActive) {
                            Spacer(modifier = Modifier.width(width = 6.dp))
                            Box(
                                modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(palette.accentStart).padding(horizontal = 6.dp, vertical = 1.dp)
                            ) {
                                Text(text = tr("فعال"), color = Color.White, style = MaterialTheme.typography.labelSmall)
                            }
                        }
                    }
                    // When the phone number is blank, the subtitle falls back to the email.
                    Text(
                        text = "@${acc.publicId} • ${acc.phone.ifBlank { acc.email }}",
                        color = palette.textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // The logout action receives accountsTick along with the account being removed.
                TextButton(
                    onClick = LogoutAccountAction(onLogoutAccount, acc, accountsTick),
                    content = { Text(text = "خروج") }
                )
            }
            // Dividers go only between rows, never after the last one. With an empty list, the
            // loop body never runs and no divider is drawn.
            if (index < savedAccounts.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    color = palette.divider
                )
            }
        }
        Spacer(modifier = Modifier.height(height = 8.dp))
        // The add button appears only while fewer than two accounts are saved. At two or more, the
        // capacity notice replaces it. This limit must stay in step with the fixed maximum printed
        // in the header.
        if (savedAccounts.size < 2) {
            LiquidButton(
                label = tr("افزودن اکانت جدید"),
                onClick = this.onAddAccount,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                icon = Icons.Default.PersonAdd
            )
        } else {
            Text(
                text = "ظرفیت حساب\u200cها تکمیل است (حداکثر ۲ حساب روی هر گوشی مجاز است).",
                modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 4.dp),
                color = palette.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall
            )
        }
        return Unit
    }
}
