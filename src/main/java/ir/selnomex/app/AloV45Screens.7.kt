package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun AccountSwitcherPopup(
    currentSession: UserSession,
    savedAccounts: List<UserSession>,
    onSwitch: (UserSession) -> Unit,
    onAddAccount: () -> Unit,
    onDismiss: () -> Unit
) {
    val palette = LocalGlassPalette.current
    val hideInteraction = remember { MutableInteractionSource() }

    // This full-screen dimmed layer dismisses the popup when tapped outside the pill; indication
    // is null, so no ripple is drawn.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x55000000))
            .clickable(interactionSource = hideInteraction, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.TopStart
    ) {
        FloatingFrostedGlassPill(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 86.dp)
                .widthIn(max = 290.dp),
            cornerRadius = 24.dp,
            contentPadding = PaddingValues(10.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                // The add-account row appears only while fewer than two accounts are saved, and
                // its title shows the current count out of two; at two or more, only the account
                // list is shown.
                if (savedAccounts.size < 2) {
                    // The popup is dismissed before onAddAccount runs.
                    TelegramActionRow(
                        title = "افزودن اکانت جدید (${savedAccounts.size}/۲)",
                        icon = Icons.Default.AddCircleOutline,
                        tint = palette.accentStart,
                        onClick = {
                            onDismiss()
                            onAddAccount()
                        }
                    )
                    HorizontalDivider(color = palette.divider)
                }
                savedAccounts.forEach { account ->
                    val isCurrent = account.publicId.equals(currentSession.publicId, ignoreCase = true)
                    // Trimming removes the joining space when a name part is empty; if both parts
                    // are blank, the label falls back to publicId (firstName "" and lastName ""
                    // give " ", which trims to "", so publicId is used).
                    val label = "${account.firstName} ${account.lastName}".trim().ifBlank { account.publicId }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (isCurrent) palette.accentStart.copy(alpha = 0.14f) else Color.Transparent)
                            .clickable {
                                // The popup closes on every row tap, but onSwitch runs only for a
                                // non-current account, so tapping the active account just
                                // dismisses.
                                onDismiss()
                                if (!isCurrent) onSwitch(account)
                            }
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        LiquidAvatar(
                            label = label,
                            size = 38.dp,
                            isCurrentUser = isCurrent,
                            avatarBase64 = account.avatarBase64,
                            avatarUrl = account.avatarUrl
                        )
                        Spacer(Modifier.width(10.dp))
                        // weight(1f) fills the free width, keeping the check icon at the row's
                        // end.
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(label, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                            Text("@${account.publicId}", color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
                        }
                        if (isCurrent) {
                            Icon(Icons.Default.Check, null, modifier = Modifier.size(18.dp), tint = palette.accentStart)
                        }
                    }
                }
            }
        }
    }
}
