/*
 * Renders the poll-creator row as a composable item lambda for a lazy list. A click calls
 * onDismiss and then onOpenPollCreator.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Poll
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The poll-creator settings row of the attachment bottom sheet.
 */
internal class PollCreatorItem(
    private val onDismiss: () -> Unit,
    private val onOpenPollCreator: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * itemScope is not used; the row depends only on the two callbacks.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // onDismiss runs before onOpenPollCreator, the same order the attachment rows use.
        TelegramSettingIconRow(
                title = "ساخت نظرسنجی یا آزمون",
                subtitle = "ایجاد نظرسنجی چندگزینه‌ای یا آزمون کلاسی",
                icon = Icons.Default.Poll,
                iconBg = Color(0xFFEC4899),
                onClick = {
                    onDismiss()
                    onOpenPollCreator()
                }
        )
    }
}
