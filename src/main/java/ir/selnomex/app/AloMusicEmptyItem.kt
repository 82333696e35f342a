/*
 * Renders the empty-list placeholder inside a lazy list, picking its title and message from the
 * same tab index that the tabs item writes.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class AloMusicEmptyItem(
    private val activeTab: MutableIntState
) {
    @Composable operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        // Both texts test for index 0 (device storage), so any other value, such as 1, shows the
        // chat wording.
        AloAnimatedEmptyState(
            icon = Icons.Default.LibraryMusic,
            title = if (activeTab.intValue == 0) "موزیکی در گوشی یافت نشد" else "موزیکی از چت‌ها باز نشده است",
            message = if (activeTab.intValue == 0) "فایل‌های MP3 حافظه گوشی اینجا نمایش داده می‌شوند." else "هر فایل صوتی یا موزیکی که در گفتگوها پخش کنید، خودکار اینجا اضافه می‌شود."
        )
    }
}
