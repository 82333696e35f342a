/*
 * Renders a rounded glass card with four icon rows for starting something new, with icons for
 * groups, channels, bots and a locked chat. All behaviour comes from the constructor arguments.
 * Each row forwards its click to one injected callback, the palette colours the dividers, and the
 * context is used only to count stored custom bots. Nothing is kept between calls beyond these
 * arguments.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class NewMessageItem(
    private val onOpenCreateGroup: () -> Unit,
    private val palette: GlassPalette,
    private val onOpenCreateChannel: () -> Unit,
    private val context: Context,
    private val onOpenMyBots: () -> Unit,
    private val onOpenCreateSecret: () -> Unit
) {
            /**
             * This is an operator extension on LazyItemScope, so it can only be called where a
             * lazy-list item scope is the receiver, for example inside an item block.
             */
            @Composable
            operator fun LazyItemScope.invoke() {        GlassCard(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                    cornerDp = 22.dp,
                    contentPadding = PaddingValues(horizontal = 6.dp, vertical = 6.dp)
                ) {
                    // The rows differ only in text, icon, tint and callback, and each click is
                    // passed straight through with no extra checks.
                    TelegramSettingIconRow(
                        title = "گروه جدید",
                        subtitle = "ساخت گروه با پروفایل، اعضا و تایمر حذف خودکار",
                        icon = Icons.Default.Groups,
                        iconColor = Color(0xFF3B82F6),
                        onClick = onOpenCreateGroup
                    )
                    // Dividers appear only between rows, so there are three for four rows. The
                    // 12dp inset makes them stop short of the card edges.
                    HorizontalDivider(Modifier.padding(horizontal = 12.dp), color = palette.divider)
                    TelegramSettingIconRow(
                        title = "کانال جدید",
                        subtitle = "ساخت کانال با گروه گفتگو و بخش کامنت",
                        icon = Icons.Default.Campaign,
                        iconColor = Color(0xFF10B981),
                        onClick = onOpenCreateChannel
                    )
                    HorizontalDivider(Modifier.padding(horizontal = 12.dp), color = palette.divider)
                    // Only this row shows a value: the number of stored custom bots, read from
                    // Store each time this composable runs. With no bots it shows "0".
                    TelegramSettingIconRow(
                        title = "ربات\u200cهای من",
                        subtitle = "ساخت، آمار بازدید و مدیریت ربات\u200cهای اختصاصی",
                        icon = Icons.Default.SmartToy,
                        iconColor = Color(0xFF8B5CF6),
                        value = Store.getCustomBots(context).size.toString(),
                        onClick = onOpenMyBots
                    )
                    HorizontalDivider(Modifier.padding(horizontal = 12.dp), color = palette.divider)
                    TelegramSettingIconRow(
                        title = "چت محرمانه (E2EE)",
                        subtitle = "رمزنگاری سرتاسری اختصاصی",
                        icon = Icons.Default.Lock,
                        iconColor = Color(0xFF059669),
                        onClick = onOpenCreateSecret
                    )
                }
            
    }
}
