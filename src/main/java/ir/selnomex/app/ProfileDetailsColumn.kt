/*
 * Draws the account-details section of a profile: a heading, then phone, bio, public id and
 * birth-date rows separated by dividers. Each row's title is the session value, or fixed
 * placeholder text when that value is blank. Tapping the bio, id or birth row writes the mode key
 * "BIO", "ID" or "BIRTH" into the shared activeEditorMode. Tapping the phone row does nothing.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Cake
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding

class ProfileDetailsColumn(
    private val palette: GlassPalette,
    private val session: UserSession,
    private val isVipUser: Boolean,
    private val activeEditorMode: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text(
            text = tr("اطلاعات حساب کاربری"),
            style = MaterialTheme.typography.labelLarge,
            color = palette.accentStart,
            modifier = Modifier.padding(horizontal=12.dp, vertical=4.dp)
        )
        // The phone row is display only, because NoOpAction is its click handler.
        TelegramActionRow(title = if (session.phone.isBlank()) "ثبت نشده" else session.phone, icon = Icons.Default.Phone, subtitle = tr("شماره موبایل"), onClick = NoOpAction)
        HorizontalDivider(modifier=Modifier.padding(horizontal=12.dp), color=palette.divider)
        TelegramActionRow(title = if (session.bio.isBlank()) "افزودن بیوگرافی..." else session.bio, icon = Icons.Default.Info, subtitle = tr("بیوگرافی (برای ویرایش لمس کنید)"), onClick = SetEditorModeBioAction(activeEditorMode))
        HorizontalDivider(modifier=Modifier.padding(horizontal=12.dp), color=palette.divider)
        // Only the subtitle depends on isVipUser. The click sets the ID editor mode for every
        // user, VIP or not.
        TelegramActionRow(title = "@${session.publicId}", icon = Icons.Default.AlternateEmail, subtitle = if (isVipUser) "آیدی عمومی (الو پلاس فعال • قابل تغییر)" else "آیدی عمومی ترتیبی (تغییر آیدی مخصوص الو پلاس)", onClick = SetEditorModeIdAction(activeEditorMode))
        HorizontalDivider(modifier=Modifier.padding(horizontal=12.dp), color=palette.divider)

        // Follows the same blank-to-placeholder rule as the bio row, and a tap sets the BIRTH
        // mode.
        TelegramActionRow(
            title = if (session.birthDate.isBlank()) "تنظیم تاریخ تولد..." else session.birthDate,
            icon = Icons.Default.Cake,
            subtitle = tr("تاریخ تولد"),
            onClick = SetEditorModeBirthAction(activeEditorMode)
        )
    }
}
