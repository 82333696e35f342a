/*
 * Draws two pill tabs labelled with the device and chat track counts. Selecting a tab writes its
 * index into the shared tab state, which the empty-state item reads.
 */
package ir.selnomex.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class AloMusicTabsItem(
    private val deviceTracks: MutableState<List<AloMusicTrack>>,
    private val chatTracks: MutableState<List<AloMusicTrack>>,
    private val activeTab: MutableIntState,
) {
    @Composable operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        // The sizes are read from state during composition, so the labels refresh whenever either
        // list is replaced.
        GlassPillTabs(listOf("موزیک‌های گوشی (${deviceTracks.value.size})", "موزیک‌های چت‌ها (${chatTracks.value.size})"), activeTab.intValue, { activeTab.intValue = it })
    }
}
