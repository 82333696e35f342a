/*
 * Shows two pill tabs, one for device music and one for chat music, each labelled with its current
 * track count. The tapped tab index is stored in activeTab.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class AloChatPickerTabs(
    private val deviceTracks: MutableState<List<AloMusicTrack>>,
    private val chatTracks: MutableState<List<AloMusicTrack>>,
    private val activeTab: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Tabs
        val tabs = listOf(
            "موزیک‌های گوشی (${deviceTracks.value.size})",
            "موزیک‌های چت‌ها (${chatTracks.value.size})"
        )
        // The labels read both list states, so recomposition refreshes the counts. The remembered
        // lambda stores the tapped index, which is 0 or 1 here.
        GlassPillTabs(
            tabs = tabs,
            activeTab = activeTab.intValue,
            onTabSelect = remember<(Int) -> Unit> { { index -> activeTab.intValue = index } }
        )
    }
}
