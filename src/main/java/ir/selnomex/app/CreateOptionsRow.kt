/*
 * Stacks four action rows and a closing divider in a column. Each row only forwards its tap to the
 * matching callback from the caller, so all navigation happens outside this function. The rows
 * appear on screen in the order they are declared here.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

/** The "new" actions at the top of the new-message list: group, channel, bot and secret chat. */
@Composable
fun CreateOptionsRow(
    palette: GlassPalette,
    onOpenCreateGroup: () -> Unit,
    onOpenCreateChannel: () -> Unit,
    onOpenMyBots: () -> Unit,
    onOpenCreateSecret: () -> Unit,
    context: Context
) {
    Column {
        // Each row pairs a Persian label with a Material icon.
        TelegramActionRow(title = "گروه جدید", icon = Icons.Default.GroupAdd, onClick = onOpenCreateGroup)
        TelegramActionRow(title = "کانال جدید", icon = Icons.Default.Campaign, onClick = onOpenCreateChannel)
        TelegramActionRow(title = "ساخت ربات", icon = Icons.Default.SmartToy, onClick = onOpenMyBots)
        TelegramActionRow(title = "چت محرمانه (رمزنگاری سرتاسری)", icon = Icons.Default.Lock, onClick = onOpenCreateSecret)
        // The palette's divider line separates these actions from the list the caller places
        // below.
        HorizontalDivider(color = palette.divider)
    }
}
