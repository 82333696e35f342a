/*
 * Builds a lazy-list card for the profile color. It shows a circular swatch of the color
 * AloUserColorEngine derives from the public id and stored hex, a title, a hint and a horizontal
 * row of presets. The card itself only lays things out. PresetRowContent receives the session, VIP
 * flag, context, palette and onUpdateSession, so any color change flows back through that callback
 * rather than being stored here.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class ProfileCardItem(
    private val session: UserSession,
    private val palette: GlassPalette,
    private val isVipUser: Boolean,
    private val context: Context,
    private val onUpdateSession: (UserSession) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {
        // This is recomputed on every recomposition from publicId and profileColorHex, so the
        // swatch always follows the session that was passed in.
        val primaryColor = AloUserColorEngine.primaryColorFor(session.publicId, session.profileColorHex)
        GlassCard(cornerRadius = 22.dp) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(22.dp).clip(CircleShape).background(primaryColor))
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) gives the text column the width left after the 22dp swatch and 8dp
                // gap, so long hints wrap instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(tr("رنگ اختصاصی پروفایل و ریپلای"), color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                    // The hint text depends only on isVipUser: non-VIP users are told their color
                    // is chosen automatically.
                    Text(tr(if (isVipUser) "رنگ دلخواه خود را برای پس‌زمینه پروفایل و ریپلای انتخاب کنید" else "رنگ شما خودکار انتخاب شده است • تغییر رنگ مخصوص الو پلاس"), color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = PresetRowContent(session, isVipUser, context, onUpdateSession, palette))
        }
    }
}
