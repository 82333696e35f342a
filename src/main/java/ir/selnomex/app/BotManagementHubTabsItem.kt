/*
 * Shows three pill tabs whose selected index is read from and written to a MutableIntState owned
 * by the caller.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

internal class BotManagementHubTabsItem(
    private val tab: MutableIntState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The selection lambda is remembered, so one instance is reused across recompositions.
        GlassPillTabs(
            tabs = listOf("مدیریت پیام‌ها", "مدیریت کاربران", "ابزار تعاملی"),
            selected = tab.intValue,
            onSelected = remember { { index: Int -> tab.intValue = index } },
        )
    }
}
