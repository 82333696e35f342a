/*
 * Renders one lazy-list item holding four creation actions and a divider. Each row first hides the
 * contacts sheet, then either writes a kind code into showCreateDialogState for the dialog host to
 * act on, or calls onOpenBotCreator.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Implements a composable function type so an instance can be passed directly as item content;
 * itemScope itself is never read.
 */
internal class CreateActionsItem(
    private val onOpenBotCreator: () -> Unit,
    private val palette: GlassPalette,
    private val showContactsSheetState: MutableState<Boolean>,
    private val showCreateDialogState: MutableState<String?>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The group, channel and secret-chat rows differ only in the code they write: GROUP,
        // CHANNEL or SECRET.
        TelegramActionRow(
            icon = Icons.Default.GroupAdd,
            title = "گروه جدید",
            onClick = {
                showContactsSheetState.value = false
                showCreateDialogState.value = "GROUP"
            },
        )
        TelegramActionRow(
            icon = Icons.Default.Campaign,
            title = "کانال جدید",
            onClick = {
                showContactsSheetState.value = false
                showCreateDialogState.value = "CHANNEL"
            },
        )
        // The bot row opens no dialog and leaves showCreateDialogState untouched, handing control
        // to the caller instead.
        TelegramActionRow(
            icon = Icons.Default.SmartToy,
            title = "ساخت ربات",
            onClick = {
                showContactsSheetState.value = false
                onOpenBotCreator()
            },
        )
        TelegramActionRow(
            icon = Icons.Default.Lock,
            title = "چت محرمانه (رمزنگاری سرتاسری)",
            onClick = {
                showContactsSheetState.value = false
                showCreateDialogState.value = "SECRET"
            },
        )

        // The divider separates these actions from whatever follows and takes its color from the
        // palette.
        HorizontalDivider(modifier = Modifier.padding(vertical = 6.dp), color = palette.divider)
    }
}
