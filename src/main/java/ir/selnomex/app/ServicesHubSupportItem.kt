/*
 * Shows a lazy-list item as a highlighted glass card that invites developers to get in touch about
 * collaboration. It has an icon badge and title row, two lines of text and a full-width button.
 * The class implements a composable function of LazyItemScope, so an instance can be passed
 * directly as list item content. The scope argument is not read. The button's click is handled by
 * a CopySupportIdAction, which is built from this item, the context and the onMessageSupportId
 * callback.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RocketLaunch
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * palette supplies every text and accent color used here. context and onMessageSupportId are not
 * used by the layout itself and are only handed on to the click action.
 */
internal class ServicesHubSupportItem(
    private val palette: GlassPalette,
    private val context: Context,
    private val onMessageSupportId: (String) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The header row comes first, followed by the descriptive texts and then the button.
        // Height spacers of 10, 8 and 12 dp separate them.
        GlassCard(cornerRadius = 24.dp, highlight = true) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                GlassIconBadge(
                    imageVector = Icons.Default.RocketLaunch,
                    tint = Color(0xFF7C3AED),
                    size = 46.dp,
                    iconSize = 15.dp
                )
                Spacer(Modifier.width(12.dp))
                Text(
                    text = "🚀 ساخت مینی اپ در الوچت",
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(10.dp))
            Text(
                text = "اپلیکیشن یا سرویس خودت رو مستقیماً داخل الوچت منتشر کن! به جمع توسعه‌دهندگان مینی اپ الوچت بپیوند و خدماتت رو به بخشی از اکوسیستم رو‌به‌رشد ما تبدیل کن.",
                color = palette.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(8.dp))
            // This line uses accentStart instead of textSecondary, so the call to action stands
            // out from the body text above it.
            Text(
                text = "📩 برای همکاری و ثبت درخواست، اقدام کن.",
                color = palette.accentStart,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.height(12.dp))
            LiquidButton(
                text = "ثبت درخواست همکاری (@example_support)",
                onClick = CopySupportIdAction(this, context, onMessageSupportId),
                modifier = Modifier.fillMaxWidth(),
                icon = Icons.Default.Send
            )
        }
    }
}
